/*
 * Builds a landscape, full-screen, title-less screen, hooks its four buttons to one click handler
 * and initializes TalsaRen with fixed values; when init reports code 0 the login center opens at
 * once. TalsaRen holds the login state: the store purchase, web purchase and personal center
 * actions ask TalsaRen.isLogin() first and only show a toast when no one is logged in. Each
 * lifecycle step and each activity result is handed on to TalsaRen. A picture picked under the
 * personal center request code is decoded and uploaded, and the JSON reply is parsed for a file
 * link that is only logged.
 */
package com.eltelio.yulgang;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRen.IInitCallbackListener;
import com.talsaren.android.TalsaRen.ILemonLoginCenterListener;
import com.talsaren.android.TalsaRen.IPurchaseListener;
import com.talsaren.android.TalsaRen.IRequestUploadFbListener;
import com.talsaren.android.TalsaRen.IWebPersonCenterListener;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenMyToast;
import com.talsaren.android.utils.TalsaRenRhelper;
import com.talsaren.android.webview.personcenter.TalsaRenUploadBitmapFile;
import com.talsaren.android.webview.personcenter.TalsaRenWebPersonCenterUploadPic;
import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.talralio.constant.TalsaRenURLMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Landscape full-screen activity that initializes TalsaRen, logs in automatically once init
 * succeeds, and has buttons for login, store purchase, web purchase and the web personal center.
 * Every lifecycle callback is forwarded to TalsaRen.
 */
public class Ron_En extends FragmentActivity implements View.OnClickListener
{

    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    /**
     * The logs tag.
     */
    private static String TAG = "MainActivity";
    
    /**
     * The Iap helper.
     */
    private static IapHelper mIapHelper;
    
    /**
     * The Iap mode.
     */
    private static HelperDefine.OperationMode IAP_MODE = HelperDefine.OperationMode.OPERATION_MODE_TEST;

    private Button mBtnlemon;

    private Button mBtnbtngoogleplay;

    private Button mBtnbtnwebpurchase;

    private Button mBtnbtnwebpersoncenter;

    /**
     * Receives the last store purchase result as code and message; it is found by id in initData.
     */
    private TextView text;

    /**
     * Set to this activity in onCreate before TalsaRen.init; the login callbacks read it to show
     * their toasts, so it must be assigned before init can call back.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this line and the flags
        // have to stay ahead of setContentView or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The layout is looked up by name at run time, yet initData finds views through R.id, so
        // the named layout has to contain all five ids used there.
        setContentView(TalsaRenRhelper.getLayoutResIDByName(this,
                "activity_main"));
        mContext = this;
        // Must follow setContentView: before that, findViewById returns null and the
        // setOnClickListener calls fail.
        initData();

        // Arguments follow the same order PlatformSDK.initSDK uses: language, game id, version
        // name, CPS id, an empty string, channel name and display language, here all fixed instead
        // of read from config.
        TalsaRen.init(mContext, "th", "220015", "10.6.7",
                "", "", "Hahaplay_Taiwan_Android", "th",

                new IInitCallbackListener()
                {

                    @Override
                    public void onComplete(int code, String message)
                    {
                        // Only code 0 counts as success; any other code just logs a failure, no
                        // login follows and init is not tried again.
                        if (code == 0)
                        {
                            TalsaRenLogUtil.i(TAG, "初始化成功");
                            TalsaRenLogUtil.i(TAG, "线程："
                                    + Thread.currentThread().getName());

                            // Ron_En.this is needed because inside the anonymous listener a plain
                            // this would be the listener, not the activity.
                            TalsaRen.lemonLoginCenter(Ron_En.this,
                                    new ILemonLoginCenterListener()
                                    {

                                        @Override
                                        public void onComplete(String type,
                                                int code, String msg,
                                                String data)
                                        {
                                            TalsaRenLogUtil.i(TAG, type);
                                            TalsaRenLogUtil.i(TAG, code);
                                            TalsaRenLogUtil.i(TAG, msg);
                                            TalsaRenLogUtil.i(TAG, data);
                                            Log.e("talsaren",
                                                    "lemonLoginCenter-onComplete:"
                                                            + "--type:" + type
                                                            + "--code:" + code
                                                            + "--msg:" + msg
                                                            + "--data:" + data);
                                            // Code 0 shows the success toast and any other code
                                            // the failure toast; the raw type, code, message and
                                            // data are logged above in both cases.
                                            if (code == 0)
                                            {
                                                TalsaRenMyToast.showMessage(mContext, "登录成功");
                                            }else
                                            {
                                                TalsaRenMyToast.showMessage(mContext, "登录失败");
                                            }

                                        }
                                    });
                        }
                        else
                        {
                            TalsaRenLogUtil.i(TAG, "初始化失败");
                        }
                    }
                });
    }

    @Override
    protected void onStart()
    {
        // Each lifecycle method calls super first and then forwards the same event to TalsaRen,
        // so the SDK sees the activity's lifecycle in the same order.
        super.onStart();
        Log.i("AppsFlyer_4.6.4", "onStart");
        TalsaRen.lemonSDKonstart(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Log.i("AppsFlyer_4.6.4", "onRestart");
        TalsaRen.lemonSDKonRestart(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.i("AppsFlyer_4.6.4", "onPause");
        TalsaRen.lemonSDKonPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.i("AppsFlyer_4.6.4", "onResume");
        TalsaRen.lemonSDKonResume(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Log.i("AppsFlyer_4.6.4", "onStop");
        TalsaRen.lemonSDKonStop(this);
    }

    @Override
    public void onDestroy()
    {
        // Here the log comes before super, and TalsaRen is told only after the activity's own
        // teardown has run.
        Log.i("AppsFlyer_4.6.4", "onDestroy");
        super.onDestroy();
        TalsaRen.lemonSDKonDestory(this);
    }

    /**
     * Walks the running app processes and compares each process name with packageName, stopping at
     * the first equal one; the outcome is also logged before it is returned.
     */
    private static boolean isRunning(Context context, String packageName)
    {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            String appName = appProcess.processName;
            if (appName != null)
            {
                // The match is exact, so a process whose name adds a suffix to the package name
                // does not count.
                if (appName.equals(packageName))
                {
                    isRunning = true;
                    break;
                }
            }

        }
        if (isRunning)
        {
            Log.i(TAG, "正在运行");
        }
        else
        {
            Log.i(TAG, "没有运行");
        }
        return isRunning;
    }

    /**
     * All four buttons share this activity as listener, so onClick tells them apart by view id;
     * the text view is kept for the store purchase result.
     */
    private void initData()
    {
        mBtnlemon = findViewById(R.id.btnlemon);
        mBtnbtngoogleplay = findViewById(R.id.btngoogleplay);
        mBtnbtnwebpurchase = findViewById(R.id.btnwebpurchase);
        mBtnbtnwebpersoncenter = findViewById(R.id.btnwebpersoncenter);
        mBtnlemon.setOnClickListener(this);
        mBtnbtngoogleplay.setOnClickListener(this);
        mBtnbtnwebpurchase.setOnClickListener(this);
        mBtnbtnwebpersoncenter.setOnClickListener(this);
        text = findViewById(R.id.text);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.btnlemon:
            // Lets the user log in again by hand, with the same logging and toasts as the
            // automatic login after init.
            TalsaRen.lemonLoginCenter(this,
                    new ILemonLoginCenterListener()
                    {

                        @Override
                        public void onComplete(String type,
                                int code, String msg,
                                String data)
                        {
                            TalsaRenLogUtil.i(TAG, type);
                            TalsaRenLogUtil.i(TAG, code);
                            TalsaRenLogUtil.i(TAG, msg);
                            TalsaRenLogUtil.i(TAG, data);

                            Log.e("talsaren",
                                    "lemonLoginCenter-onComplete:"
                                            + "--type:" + type
                                            + "--code:" + code
                                            + "--msg:" + msg
                                            + "--data:" + data);
                            if (code == 0)
                            {
                                TalsaRenMyToast.showMessage(mContext, "登录成功");

                            }
                            else
                            {
                                TalsaRenMyToast.showMessage(mContext, "登录失败");
                            }
                        }
                    });
            break;
        case R.id.btngoogleplay:
            googlePlayV3();
            break;
        case R.id.btnwebpurchase:
            webPurchase();
            break;
        case R.id.btnwebpersoncenter:
            webPersonCenter();
            break;
        default:
            break;
        }
    }

    /**
     * Needs a logged-in user, otherwise only a toast appears; the order tag, product id and third
     * value are fixed strings passed straight to TalsaRen.
     */
    private void googlePlayV3()
    {
        if (TalsaRen.isLogin())
        {
            TalsaRen.googlePlayV3(this,
                    "googlePlayV3TestLongtuSDKsample",
                    "com.eltelio.yulgang.d1", "11001",
                    new IPurchaseListener()
                    {

                        @Override
                        public void onComplete(int code, String msg)
                        {
                            Log.i("info", code + "");
                            Log.i("info", msg);

                            // The callback's thread is not set by this code and views may only be
                            // changed on the main thread, so the text update is posted there.
                            runOnUiThread(new Runnable()
                            {
                                
                                @Override
                                public void run()
                                {
                                    // For example, code 0 with message "ok" shows "0....ok".
                                    text.setText(code + "...." + msg);
                                }
                            });
                        }
                    });
        }
        else
        {
            TalsaRenMyToast.showMessage(this, "请先登录");
        }

    }
    
    /**
     * Same login check as the store purchase, but the result is only logged, never shown on
     * screen.
     */
    private void webPurchase()
    {
        if (TalsaRen.isLogin())
        {
            TalsaRen.webPurchase(this,
                    "webPurchaseTestLongtuSDKsample",
                    "com.longtuthailand.qworld.d1", "10000",
                    new IPurchaseListener()
                    {

                        @Override
                        public void onComplete(int code, String msg)
                        {
                            Log.i(TAG, code + "..." + msg);
                        }
                    });
        }
        else
        {
            TalsaRenMyToast.showMessage(this, "请先登录");
        }
        
    }

    private void webPersonCenter()
    {
        if (TalsaRen.isLogin())
        {
            // The listener's method is spelled oncomplete in lower case; the code and string it
            // receives are only logged.
            TalsaRen.webPersonCenter(this, new IWebPersonCenterListener()
            {

                @Override
                public void oncomplete(int code, String str)
                {
                    Log.i("info", "" + "code:" + code);
                    Log.i("info", "" + "str:" + str);
                }
            });
        }
        else
        {
            TalsaRenMyToast.showMessage(this, "请先登录");
        }
    }

    /**
     * Opens the login center like the button does but only writes the result to the log, with no
     * toast.
     */
    private void lemonlogin()
    {
        TalsaRen.lemonLoginCenter(this, new ILemonLoginCenterListener()
        {

            @Override
            public void onComplete(String type, int code, String msg,
                    String data)
            {
                TalsaRenLogUtil.i(TAG, type);
                TalsaRenLogUtil.i(TAG, code);
                TalsaRenLogUtil.i(TAG, msg);
                TalsaRenLogUtil.i(TAG, data);
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        // The result is passed to TalsaRen before any local handling, so the SDK sees every
        // result, including the picture picks handled below.
        super.onActivityResult(requestCode, resultCode, data);
        
        Log.e("talsaren", "onActivityResult");
        
        TalsaRen.lemonSDKonActivityResult(requestCode, resultCode, data);
        
        // Both the matching request code and RESULT_OK are needed, so a cancelled pick or a result
        // for another request does nothing here beyond the forwarding above.
        if (requestCode == TalsaRenWebPersonCenterUploadPic.REQUEST_CODE            && resultCode == Activity.RESULT_OK)
        {
            // 获得图片的uri
            if (data != null)
            {
                // The picked item arrives as a content uri in the intent's data.
                Uri uri = data.getData();
                TalsaRenLogUtil.i(TAG, uri.toString());
                
                // 解码图片并上传
                Bitmap bit = null;
                try
                {
                    // The picture is decoded at full size into memory before upload. If the uri
                    // cannot be opened, the IOException is caught below and nothing is uploaded.
                    InputStream picture = getContentResolver().openInputStream(uri);
                    // decodeStream returns null for data that is not a decodable picture, which
                    // the check below handles.
                    bit = BitmapFactory.decodeStream(picture);
                    picture.close();
                    // A file that does not decode as a picture is not uploaded.
                    if (bit == null) {
                        return;
                    }
                    TalsaRenLogUtil.i(TAG, bit.toString());
                    
                    // The upload runs asynchronously: the bitmap, the constant
                    // TalsaRenURLMessage.PURCHASE_LOG_FILE and the tag "wf" go to TalsaRen, and
                    // the server reply comes back to the listener as a string.
                    TalsaRenUploadBitmapFile.asyncRequestUpload(
                            this, TalsaRenURLMessage.PURCHASE_LOG_FILE, bit,
                            "wf", new IRequestUploadFbListener()
                            {
                                
                                @Override
                                public void onComplete(String responseStr)
                                {
                                    
                                    JSONObject json;
                                    try
                                    {
                                        // The reply must be a JSON object holding code and
                                        // message; code is read as a string and then parsed, so a
                                        // reply with code "0" goes on to read data.
                                        json = new JSONObject(responseStr);
                                        String code = json.getString("code");
                                        String message = json
                                                .getString("message");
                                        Log.i(TAG, "uploadimageFile code="
                                                + code + ",message=" + message);
                                        if (Integer.parseInt(code) == 0)
                                        {
                                            // getString gives the JSON text of data whether the
                                            // server sends it as an object or as an escaped
                                            // string, and that text is parsed again to reach
                                            // file_link.
                                            String data = json
                                                    .getString("data");
                                            JSONObject dataJson = new JSONObject(
                                                    data);
                                            String imageLink = dataJson
                                                    .getString("file_link");
                                            Log.i(TAG,
                                                    "uploadimageFile imageLink="
                                                            + imageLink);
                                        }
                                    }
                                    catch (JSONException e)
                                    {
                                        // A missing key or a malformed reply ends here with only a
                                        // stack trace; nothing is shown to the user.
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}
