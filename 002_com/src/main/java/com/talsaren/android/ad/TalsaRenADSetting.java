/*
 * Reports app events to the AppsFlyer and Facebook analytics SDKs through static helpers: adInit
 * sends an app-activation event, adLogin sends a login event, and adPurchase sends a purchase to
 * both SDKs. No state is kept between calls. Each SDK call sits in its own try block, so an
 * exception from one SDK is printed and does not stop the other.
 */
package com.talsaren.android.ad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class TalsaRenADSetting {

	private static final String TAG = "TalsaRenADSetting";

	public static void adLevelEvent(Context context) {
	}

	/**
	 * 购买调用接口
	 * 
	 * @param context
	 * @param productId
	 * @param currencyType
	 * @param currencyAmount
	 * @param productPrice
	 * @param extend
	 */
	public static void adPurchase(final Context context, final String productId,
			final String currencyType, final String currencyAmount, final long productPrice,
			final String extend) {
		TalsaRenLogUtil.i(TAG, "LemonAD商品ID：" + productId);
		TalsaRenLogUtil.i(TAG, "LemonAD货币类型：" + currencyType);
		TalsaRenLogUtil.i(TAG, "LemonAD货币钱数：" + currencyAmount);

		// AppsFlyer purchase event
		try {
			// AppsFlyer gets the revenue as the string currencyAmount, while Facebook below gets
			// the numeric productPrice; neither amount is converted into the other.
			AppsFlyerLib.getInstance().setCurrencyCode(currencyType);
			final Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put(AFInAppEventParameterName.REVENUE, currencyAmount);
			eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, extend);
			eventValue.put(AFInAppEventParameterName.CONTENT_ID, productId);
			eventValue.put(AFInAppEventParameterName.CURRENCY, currencyType);
			AppsFlyerLib.getInstance().logEvent(context,
					AFInAppEventType.PURCHASE, eventValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// FB purchase event
		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context);
			// Currency.getInstance throws for a null or unrecognised ISO 4217 code, and the catch
			// below then skips both Facebook events, since the cart event comes after this call.
			logger.logPurchase(BigDecimal.valueOf(productPrice),
					Currency.getInstance(currencyType));

			Bundle params = new Bundle();
			params.putString("fb_currency", currencyAmount);
			params.putString("fb_content_type", extend);
			params.putString("fb_content_id", productId);

			// The same productPrice is logged again as the value of a standard added-to-cart
			// event, with productId and extend as parameters.
			logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,
					productPrice, params);
			
			TalsaRenLogUtil.i(TAG, "FB Add to cart event."
					+ "amount:" + productPrice);
			TalsaRenLogUtil.i(TAG, "FB Add to cart event."
					+ "currency:" + currencyType);
			TalsaRenLogUtil.i(TAG, "FB Add to cart event");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void adLogin(final Context context) {

		// TextUtils.isEmpty is true for null or zero length, so without an AdjustEventToken no
		// login event is sent at all.
		if (TextUtils.isEmpty(TalsaRenAdstrack.AdjustEventToken)) {
			return;
		}

		// FB login event
		try {
			AppEventsLogger logger = AppEventsLogger.newLogger(context);
			logger.logEvent("login");
			
			TalsaRenLogUtil.i(TAG, "FB Add to login event");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void adInit(final Context context) {
		try {
			AppEventsLogger.newLogger(context).logEvent(
					AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
			TalsaRenLogUtil.i(TAG, "FB Add to init event");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
