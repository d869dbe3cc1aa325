/*
 * Holds the state of one ticket exchange with a redirect URI and performs that exchange on a
 * background thread. sendTicket builds the request from a TalsaRenTicket, not from this class, and
 * posts its JSON under the key "ticket". It then recomputes a hash over the cert, the raw
 * ticket_sdata text, the code and the message, and compares it with the server's ticket_sign. The
 * result, with code -1 when the hashes differ, reaches the listener through onComplete, and
 * network or JSON errors go to the matching listener callback.
 */
package com.zaldano;

import android.os.Bundle;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用redirect_uri之前的ticket封装
 */

public class TalsaRenTWTicket {

	private static final String TAG = "TalsaRenTicket";
	private String sign;
	private Bundle params;
	private int code;
	private String message;
	private String sData;
	private String uid="";

	private static final String APP_SECRET = "123456";
	private static final String APP_KEY = "LEMON";
	
	/**
	 * Shared by every instance: each constructor call and each setUid overwrites it, so readers
	 * see whichever instance generated it last.
	 */
	public static String cert;

	public TalsaRenTWTicket() {
		generateCert();
	}

	public void setUid(String uid){
		this.uid = uid;
		generateCert();
	}

	/**
	 * The cert is the TalsaRenUtil.md5 hash of APP_KEY followed by APP_SECRET, with uid appended
	 * only when it is neither null nor empty; the default empty uid leaves it out.
	 */
	private void generateCert(){

		String temp = APP_KEY+APP_SECRET;

		if(uid != null && !uid.equals("")){
			temp += uid;
		}

		cert = TalsaRenUtil.md5(temp);

		TalsaRenLogUtil.i(TAG,"generateCert cert="+cert);

	}

	public void setParams(Bundle params){
		this.params = params;
	}

	public void setCode(int codeNum){
		this.code = codeNum;
	}

	public int getCode(){
		return code;
	}

	public Bundle getParams(){ return params; }

	public void setMessage(String msg){
		this.message = msg;
	}

	public String getMessage(){
		return message;
	}

	public void setSData(String sData){this.sData = sData;}

	public String getSData(){return sData;}

	public void setSign(String sign){this.sign = sign;}

	public String getSign(){return sign;}

	/**
	 * Copies each Bundle entry into a flat JSON object; a null bundle gives {}, and a key whose
	 * value put rejects is logged and skipped.
	 */
	private JSONObject paramToJsonData(Bundle bundle) {

		JSONObject jsonObject = new JSONObject();

		if(bundle != null) {
			for ( String key : bundle.keySet()) {

				try {
					jsonObject.put(key, bundle.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		TalsaRenLogUtil.i(TAG,"bundleToJson: jsonData="+jsonObject.toString());

		return jsonObject;
	}

	/**
	 * Returns the params as flat JSON with no wrapper, uid, app key or signature added.
	 */
	public String toJson() {


		JSONObject jsonData = paramToJsonData(params);

		JSONObject jsonObject = jsonData;


		TalsaRenLogUtil.i(TAG, "jsonObject.toString=" + jsonObject.toString());

		return jsonObject.toString();
	}


	/**
	 * Cuts out the text from just past the 15-character marker "ticket_sdata": up to
	 * ,"ticket_sign":, so for ...,"ticket_sdata":{"a":1},"ticket_sign":"x"} it returns {"a":1}.
	 * Using the raw text keeps the server's exact serialization for the hash. ticket_sdata must
	 * come directly before ticket_sign, and if either marker is missing, substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String extractTicketSdata(String result) {

		// raw text between "ticket_sdata": and ,"ticket_sign":
		String resultData = result.substring(result.indexOf("\"ticket_sdata\":") + 15, result.indexOf(",\"ticket_sign\":"));

		Log.i(TAG, "extractTicketSdata:" + resultData);

		return resultData;
	}

	public static void sendTicket (final String redirect_uri,final Bundle params, final String httpMethod,final TalsaRen.ITicketRequestListener listener){
		// An empty URL returns at once without calling the listener.
		if(redirect_uri.equals("")){
			TalsaRenLogUtil.i(TAG,"Async request url is empty.");
			return;
		}

		new Thread() {
			@Override
			public void run() {
				try {

					// setUid must run before toJson, because toJson signs with the cert that
					// setUid regenerates.
					TalsaRenTicket talsaRenTicket = new TalsaRenTicket();


					if(params!= null) {
						String uid = params.getString("uid");
						if(uid != null && !uid.equals("")) {
							talsaRenTicket.setUid(uid);
						}
					}
					talsaRenTicket.setParams(params);

					Bundle postParam = new Bundle();

					String body = talsaRenTicket.toJson();

					postParam.putString("ticket", body);

					String ticketRespond = TalsaRenUtil.openUrl(redirect_uri,
							httpMethod, postParam,"");

					Log.i(TAG,"sendTicket Response:"+ticketRespond);

					// The fields sit under a top-level "ticket" object; a missing field throws
					// JSONException, which goes to onJSONException.
					JSONObject jsonObject = new JSONObject(ticketRespond).getJSONObject("ticket");

					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					String sdata = jsonObject.getString("ticket_sdata");
					String sign = jsonObject.getString("ticket_sign");

					// md5 check
					String ticket = TalsaRenTWTicket.extractTicketSdata(ticketRespond);
					// For code 0 and msg "ok", the source is cert + {"a":1} + "0" + "ok", read
					// from the static cert last written by any instance.
					String md5Source = TalsaRenTicket.cert
							+ ticket
							+ code
							+ msg;
					String clientSign = TalsaRenUtil.md5(md5Source);

					TalsaRenLogUtil.i(TAG, "服务器 md5Source：" + md5Source);
					TalsaRenLogUtil.i(TAG, "服务器sign：" + sign);
					TalsaRenLogUtil.i(TAG, "客户端sign：" + clientSign);

					// check
					if (sign.equals(clientSign)) {

						Log.i(TAG, "验证签名成功");
					}else{
						// On a mismatch only code and msg are replaced; the server's sdata and
						// sign are still stored.
						code = -1;
						msg = "验证签名失败";

						Log.i(TAG, "验证签名失败");

					}

					talsaRenTicket.setCode(code);
					talsaRenTicket.setMessage(msg);
					talsaRenTicket.setSData(sdata);
					talsaRenTicket.setSign(sign);

					// Called on the background thread, so the listener must switch threads itself
					// if it needs to.
					listener.onComplete(talsaRenTicket);

				} catch (FileNotFoundException e) {
					TalsaRenLogUtil.i(TAG, "onFileNotFoundException:"+ e.getMessage());
					listener.onFileNotFoundException(e);
				} catch (MalformedURLException e) {
					TalsaRenLogUtil.i(TAG, "MalformedURLException:"+ e.getMessage());
					listener.onMalformedURLException(e);
				} catch (IOException e) {
					TalsaRenLogUtil.i(TAG, "IOException:"+ e.getMessage());
					listener.onIOException(e);
				} catch (JSONException e) {
					TalsaRenLogUtil.i(TAG, "JSONException:"+ e.getMessage());
					listener.onJSONException(e);
				}
			}
		}.start();

	}

}
