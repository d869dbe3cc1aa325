/*
 * Opens a purchase page from the "purchase_url" Intent extra in a full-screen WebView and reports
 * the result to TalsaRen.PURCHASE_LISTENER. doFinish reports 0, while doClose, a confirmed back
 * press and a load error each report 1 with a different message. Pages call into the activity
 * through a JavaScript object named "_script_2_java_". After reporting success, doFinish parses
 * the order JSON from the page and logs a purchase event with its revenue and currency. A progress
 * dialog is shown from onCreate, hidden when a page finishes and dismissed again in onDestroy.
 */
package com.talsaren.android.webview.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * WebView操作类
 */
public class TalsaRenWebviewPurchase extends Activity {
    private static final String TAG = "TalsaRenWebviewPurchase";
    /**
     * An instance field, unlike the static WebView of the person-center screen.
     */
    private WebView mWebView;
    private FrameLayout mContent;
    private ProgressDialog mSpinner;

    /**
     * Match-parent parameters applied to the WebView inside its placeholder layout.
     */
    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * Static, so the last launched purchase screen overwrites it. setUpWebView reads it, so it
     * must be set first.
     */
    static String value;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fields start null in a new activity, so the dialog is created here and shown before the
        // WebView is built, covering the first load.
        if (mSpinner == null) {
            mSpinner = new ProgressDialog(TalsaRenWebviewPurchase.this);
            mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mSpinner.setMessage("Loading...");
        }
        mSpinner.show();
        value = getIntent().getStringExtra("purchase_url");
        TalsaRenLogUtil.i(TAG, "url:" + value);
        mContent = new FrameLayout(this);
        setUpWebView();
        TalsaRenUtil.logd(TAG,
                "LayoutParams.FILL_PARENT = " + ViewGroup.LayoutParams.FILL_PARENT);

        // Added after requestWindowFeature, which must run before any content is set.
        addContentView(mContent,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));

    }

    private void setUpWebView() {
        LinearLayout webViewPlaceholder = new LinearLayout(this);
        mWebView = new WebView(this);
        // Loads the purchase URL read in onCreate from the Intent extra.
        mWebView.loadUrl(value);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new TYWebViewClient());
        WebSettings WebSettings = mWebView.getSettings();
        WebSettings.setJavaScriptEnabled(true);
        // Same object name as the person-center screen; pages call doClose and doFinish on it.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "_script_2_java_");
        mWebView.setLayoutParams(FILL);
        // Kept invisible until onPageFinished makes it visible.
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setPluginState(PluginState.ON);
        mWebView.requestFocus();
        webViewPlaceholder.addView(mWebView);
        mContent.addView(webViewPlaceholder);
    }

    private class TYWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error closes the screen and reports code 1 with "onReceivedError", the same
            // code used for close and back.
            finish();
            TalsaRen.PURCHASE_LISTENER.onComplete(1, "onReceivedError");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Normally false, since onCreate already built the dialog; this only shows it again
            // for each new page.
            if (mSpinner == null) {
                mSpinner = new ProgressDialog(TalsaRenWebviewPurchase.this);
                mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mSpinner.setMessage("Loading...");
            }
            mSpinner.show();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // No null check is needed, because onCreate always creates the dialog before any page
            // can finish.
            mSpinner.dismiss();
            mContent.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            mWebView.setVisibility(View.VISIBLE);

        }

        @Override
        public void onReceivedSslError(WebView view,
                                       final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    TalsaRenWebviewPurchase.this);
            // Turns the primary SSL error into readable text; any other code gives the generic
            // message.
            int slErrorType = error.getPrimaryError();
            String errorMessage;
            switch (slErrorType) {
                case SslError.SSL_IDMISMATCH:
                    errorMessage = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    errorMessage = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_EXPIRED:
                    errorMessage = "The certificate has expired.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    errorMessage = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_DATE_INVALID:
                    errorMessage = "The date of the certificate is invalid";
                    break;
                default:
                    errorMessage = "A generic error occurred";
                    break;
            }
            // Every message ends with the same question, shown above the continue and cancel
            // buttons.
            errorMessage += " Do you want to continue anyway?";

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(errorMessage);
            builder.setPositiveButton("continue",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A page whose certificate fails is never loaded, so continue cancels too.
                            handler.cancel();
                        }
                    });
            builder.setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel the current load
                            handler.cancel();
                        }
                    });

            builder.create().show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each followed link itself.
            return false;
        }
    }

    private void dismissProgressDialog() {
        // The isShowing check keeps a second dismiss from acting on a hidden dialog. onDestroy
        // calls this so no dialog stays attached to a destroyed activity.
        if (mSpinner != null && mSpinner.isShowing()) {
            mSpinner.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(TalsaRen.NOTICE_LANGUAGE_9);
        dialog.setPositiveButton(TalsaRen.NOTICE_LANGUAGE_10,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // Reports code 1, the same code as doClose, so only the "onBackPressed"
                        // message tells them apart.
                        TalsaRen.PURCHASE_LISTENER.onComplete(1, "onBackPressed");
                    }
                });
        dialog.setNegativeButton(TalsaRen.NOTICE_LANGUAGE_11,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dialog.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code; no result is processed here.
        Log.d(TAG, "TalsaRenWebviewPurchase onActivityResult handled by IABUtil.requestCode：" + requestCode);
    }

    final class JavaScriptInterface {
        /**
         * 给js提供关闭WEB页面的接口<br>
         * -----关闭web页面<br>
         * -----回调 1
         */
        @JavascriptInterface
        public void doClose() {
            Log.i("sss", "1111111");

            finish();
            // Code 1 with "cmd_close" tells the listener the page was closed without a finished
            // purchase.
            TalsaRen.PURCHASE_LISTENER.onComplete(1, "cmd_close");
        }

        /**
         * 给js提供关闭WEB页面的接口（遊戲內購買處理成功時使用）<br>
         * -----關閉web頁面<br>
         * -----回調 0，並上報 AppsFlyer 購買事件
         */
        @JavascriptInterface
        public void doFinish(String mycard_date) {
            Log.i("sss", "22222");

            // Success is reported before the order data is parsed, so the listener still gets code
            // 0 when the JSON is malformed.
            finish();
            TalsaRen.PURCHASE_LISTENER.onComplete(0, "cmd_finish");
            TalsaRenLogUtil.i(TAG, "mycard_str：" + mycard_date);
            try {
                // Expects fields such as {"oid":"A1","amount":"150","currency":"TWD"}. This sets
                // the currency code to TWD and logs revenue "150" as a string; oid is only logged.
                // A missing field throws, and the exception goes to TalsaRenExceptionUtil.handle.
                JSONObject mycardJsonObject = new JSONObject(mycard_date);
                String mycard_appsflyer_oid = mycardJsonObject.getString("oid");
                String mycard_appsflyer_amount = mycardJsonObject.getString("amount");
                String mycard_appsflyer_currency = mycardJsonObject.getString("currency");

                TalsaRenLogUtil.i(TAG, "mycard_appsflyer货币订单号：" + mycard_appsflyer_oid);
                TalsaRenLogUtil.i(TAG, "mycard_appsflyer货币类型：" + mycard_appsflyer_currency);
                TalsaRenLogUtil.i(TAG, "mycard_appsflyer货币钱数：" + mycard_appsflyer_amount);
                // The currency is set before logEvent so the revenue below is recorded in that
                // currency.
                AppsFlyerLib.getInstance().setCurrencyCode(mycard_appsflyer_currency);//欧元：EUR  美元：USD
                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put(AFInAppEventParameterName.REVENUE, mycard_appsflyer_amount);
                // Uses the application context because this activity has already been told to
                // finish.
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);
            } catch (Exception e) {
                TalsaRenExceptionUtil.handle(e);
            }
        }
    }
}
