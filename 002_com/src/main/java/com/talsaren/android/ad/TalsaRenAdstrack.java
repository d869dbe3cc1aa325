package com.talsaren.android.ad;

import android.content.Context;
import android.os.Bundle;

import com.talralio.constant.TalsaRenURLMessage;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenResponse;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import org.json.JSONObject;

/**
 * The SDK's configuration from the server (ADS_CONFIGURATION), and the register actions reported
 * to it.
 */
public class TalsaRenAdstrack {
	private static final String TAG = "TalsaRenAdstrack";

	public static int adjust_resume = 0;
	public static String lever = null;
	public static String AdId_fb = null;
	public static String AdjustEventToken = "";
	/** 0: plain requests, 1: ticket requests. */
	public static int ZaldaNoORNot = 0;
	/** "iap", "web" or another value for Samsung; "" until the configuration arrives. */
	public static String purchase_type = "";
	public static String game_facebook_url = "";
	public static String game_home_url = "";
	public static String limited_reg_disc = "";

	private static TalsaRenResponse post(String gameId, String unionId, String action) throws Exception {
		Bundle params = new Bundle();
		params.putString("game_id", gameId);
		params.putString("union_id", unionId);
		params.putString("action", action);
		params.putString("udid", TalsaRen.UUID);
		return new TalsaRenResponse(TalsaRenUtil.openUrl(TalsaRenURLMessage.ADS_CONFIGURATION, "POST", params, ""));
	}

	/**
	 * Fetches the configuration on a worker thread and reports init to listener: 0 when it
	 * arrived, the server's code when it refused, -2 when it could not be reached.
	 */
	public static void initGet_adsTrack(final Context context, final String gameId, final String unionId,
			final String action, final TalsaRen.IInitCallbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TalsaRenResponse response = post(gameId, unionId, action);
					if (response.getCode() == 0) {
						JSONObject data = new JSONObject(response.getData());
						adjust_resume = data.optInt("adjust_resume");
						lever = data.optString("lever", null);
						AdId_fb = data.optString("AdId_fb", null);
						AdjustEventToken = data.optString("AdujustEventToken");
						ZaldaNoORNot = data.optInt("ZaldaNoORNot");
						purchase_type = data.optString("purchase_type");
						game_facebook_url = data.optString("game_facebook_url");
						game_home_url = data.optString("game_home_url");
						limited_reg_disc = data.optString("limited_reg_disc");
					}
					listener.onComplete(response.getCode(), response.getMessage());
				} catch (Exception e) {
					TalsaRenLogUtil.i(TAG, "configuration failed: " + e);
					listener.onComplete(-2, String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}

	/**
	 * Reports a register action ("2" automatic, "3" by hand) on a worker thread.
	 */
	public static void get_adsTrack(final Context context, final String gameId, final String unionId, final String action) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					TalsaRenLogUtil.i(TAG, "action " + action + ": " + post(gameId, unionId, action).getCode());
				} catch (Exception e) {
					TalsaRenLogUtil.i(TAG, "action " + action + " failed: " + e);
				}
			}
		}).start();
	}
}
