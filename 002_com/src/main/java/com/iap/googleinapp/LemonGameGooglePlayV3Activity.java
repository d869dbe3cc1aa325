/*
 * Purchases run in a fixed order. googles starts this activity with the item id, product and
 * server as extras. onCreate reads them, builds the billing client with this activity as its
 * purchase listener, connects it and then launches the purchase flow. Google Play answers through
 * onPurchasesUpdated, which posts the purchase to the game server, and the purchase is consumed
 * only when the server replies with code 0. Each exit goes through finishWith, which reports to
 * TalsaRen.PURCHASE_LISTENER and closes the activity, so a started purchase ends in a single
 * report.
 */
package com.iap.googleinapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.talralio.constant.TalsaRenURLMessage;
import com.talsaren.android.TalsaRen;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * Buys one item through Google Play once the billing client is connected, reports the purchase to
 * the game server, consumes what the server accepted so that it can be bought again, and tells
 * TalsaRen.PURCHASE_LISTENER: 0 when the server accepted it, 1 otherwise or when nothing was paid.
 */
public class LemonGameGooglePlayV3Activity extends Activity implements PurchasesUpdatedListener {
	/**
	 * The caller's product string, sent back to the server unchanged as pay_ext.
	 */
	private String product;
	/**
	 * Server id from the intent, sent to the game server as server_id.
	 */
	private String server;
	private BillingClient client;

	/**
	 * The three values travel as intent extras because the system creates the activity, and it can
	 * only read them back through getIntent().
	 */
	public static void googles(Context context, String itemId, String product, String server) {
		Intent intent = new Intent(context, LemonGameGooglePlayV3Activity.class);
		intent.putExtra("itemId", itemId);
		intent.putExtra("product", product);
		intent.putExtra("server", server);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		product = getIntent().getStringExtra("product");
		server = getIntent().getStringExtra("server");
		// The billing library requires pending purchases to be enabled before build().
		client = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
		client.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
				if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// The flow can start only after setup reports OK. Its outcome arrives later in
					// onPurchasesUpdated, not here.
					client.launchBillingFlow(LemonGameGooglePlayV3Activity.this,
							BillingFlowParams.newBuilder().setSku(getIntent().getStringExtra("itemId")).build());
				} else {
					// A failed setup ends at once with 1 and the billing debug message.
					finishWith(1, result.getDebugMessage());
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
				// A lost connection ends the purchase with 1 rather than reconnecting.
				finishWith(1, "billing service disconnected");
			}
		});
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		// A cancel, an error, or an OK with a null or empty list all end with 1 and the billing
		// debug message.
		if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty()) {
			finishWith(1, result.getDebugMessage());
			return;
		}
		// Only the first purchase in the list is reported and consumed.
		final Purchase purchase = purchases.get(0);
		Bundle parameters = new Bundle();
		// Session values are read from TalsaRen's static fields, so they are whatever the login
		// left there. sign carries the login token.
		parameters.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
		parameters.putString("udid2", TalsaRen.LMGoogleID);
		parameters.putString("product_id", TalsaRen.GAME_ID);
		parameters.putString("union_id", TalsaRen.UNION_ID);
		parameters.putString("child_union_id", TalsaRen.UNION_SUB_ID);
		parameters.putString("game_code", TalsaRen.GAMECODE);
		parameters.putString("v", "Android3.1.3");
		parameters.putString("sign", TalsaRen.LOGIN_AUTH_TOKEN);
		parameters.putString("pay_ext", product);
		parameters.putString("user_lang", TalsaRen.USER_LANG);
		parameters.putString("server_id", server);
		parameters.putString("item", purchase.getSku());
		parameters.putString("package_name", googleplayutils.getInstance().packageName);
		// Order id, purchase token and the original purchase JSON are passed on exactly as Google
		// Play returned them.
		parameters.putString("orderId", purchase.getOrderId());
		parameters.putString("purchaseToken", purchase.getPurchaseToken());
		parameters.putString("purchaseData", purchase.getOriginalJson());
		TalsaRen.asyncRequest(TalsaRenURLMessage.GOOGLEPLAYV3_CALLBACK_URL, parameters, "POST", new TalsaRen.IRequestListener() {
			@Override
			public void onComplete(int code, final String message, String data) {
				// A non-zero server code leaves the purchase unconsumed and reports 1 with the
				// server's message.
				if (code != 0) {
					finishWith(1, message);
					return;
				}
				// Consuming by purchase token frees the item to be bought again. message is final
				// so that this inner callback can still report the server's text.
				client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
						new ConsumeResponseListener() {
							@Override
							public void onConsumeResponse(BillingResult result, String purchaseToken) {
								finishWith(0, message);
							}
						});
			}

			@Override
			public void onIOException(IOException e) {
				// String.valueOf turns a null exception message into the text "null", so these
				// three paths never hand the listener a null message.
				finishWith(1, String.valueOf(e.getMessage()));
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				finishWith(1, String.valueOf(e.getMessage()));
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				finishWith(1, String.valueOf(e.getMessage()));
			}
		});
	}

	private void finishWith(final int code, final String message) {
		// Posted to the UI thread so that the listener and finish() run there, whichever thread
		// the billing or request callback came on. The listener is told before the activity
		// closes.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TalsaRen.PURCHASE_LISTENER.onComplete(code, message);
				finish();
			}
		});
	}
}
