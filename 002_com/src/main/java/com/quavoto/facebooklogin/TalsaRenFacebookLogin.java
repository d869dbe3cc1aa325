/*
 * Wraps Facebook login as a lazily created singleton. The constructor registers one
 * FacebookCallback with LoginManager through a CallbackManager, so results arrive only if the host
 * activity forwards onActivityResult here. Login stores the activity and listener and logs out. It
 * then either starts a read-permission login or, when a valid unexpired token is still current,
 * goes straight to LoginSuccess. LoginSuccess makes sure a Profile is set, fetching one from the
 * Graph me request when absent. Every outcome posts what=4 to TalsaRen.TalsaRenHandler before
 * notifying the listener.
 */
package com.quavoto.facebooklogin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class TalsaRenFacebookLogin {

    /**
     * Public so the host can reach it; each instance creates its own in the constructor.
     */
    public CallbackManager callbackManager;
    private FacebookCallback<LoginResult> mFacebookLoginCallback;
    /**
     * Replaced on each Login call. Every callback checks it for null, so a result arriving before
     * any Login call reaches no listener.
     */
    private LemonFBOnCompleteListener mLTFBOnCompleteListener;
    private static TalsaRenFacebookLogin lemonfacebook;
    private Activity mActivity;
    private static final String Log = "TalsaRen";
    private static final String Log_Tag = "TalsaRenFacebookLogin";

    public static final String PROFILE = "public_profile";

    /**
     * Double-checked locking: the outer null test skips synchronization once the instance exists,
     * and the inner test keeps two threads from both constructing it.
     */
    public static TalsaRenFacebookLogin getInstance() {
        if (lemonfacebook == null) {
        	synchronized (TalsaRenFacebookLogin.class) {
        		if (lemonfacebook == null) {
        			lemonfacebook = new TalsaRenFacebookLogin();
        		}
        	}
        }
        return lemonfacebook;
    }
    
    /**
     * The constructor is public, and each instance it creates calls registerCallback on the shared
     * LoginManager.
     */
    public TalsaRenFacebookLogin() {
        TalsaRenLogUtil.i(Log, Log_Tag + " Init start FBVersion: " + FacebookSdk.getSdkVersion());
        mFacebookLoginCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                TalsaRenLogUtil.i(Log, Log_Tag + " onSuccess callbackManager = " + loginResult.getAccessToken().toString());
                AccessToken fbAccessToken = loginResult.getAccessToken();

                TalsaRenLogUtil.i(Log, Log_Tag + " onSuccess fbAccessToken uid = " + fbAccessToken.getUserId());

                // The profile fetch does not block, so getCurrentProfile right after may still be
                // null. LoginSuccess covers that case by requesting the Graph me data itself.
                Profile.fetchProfileForCurrentAccessToken();
                Profile currentProfile = Profile.getCurrentProfile();
                if (currentProfile != null) {
                    TalsaRenLogUtil.i(Log, Log_Tag + " currentProfile  facebookId = " + currentProfile.getId() + " facebookName = " + currentProfile.getName());
                }

                LoginSuccess(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                TalsaRenLogUtil.i(Log, Log_Tag + " onCancelonCancelonCancelonCancel ");
                // Cancel and error also post what=4 before reaching the listener, matching the
                // success paths.
                Message msg = new Message();
                msg.what = 4;
                TalsaRen.TalsaRenHandler.sendMessage(msg);
                if (mLTFBOnCompleteListener != null) {
                    mLTFBOnCompleteListener.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                TalsaRenLogUtil.i(Log, Log_Tag + " onErroronErroronErroronError error = " + error.toString());
                Message msg = new Message();
                msg.what = 4;
                TalsaRen.TalsaRenHandler.sendMessage(msg);
                if (mLTFBOnCompleteListener != null) {
                    mLTFBOnCompleteListener.onError(error);
                }
            }
        };

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, mFacebookLoginCallback);

    }

    public void Login(Activity LTActivity, LemonFBOnCompleteListener LTFBOnCompleteListener) {
        TalsaRenLogUtil.i(Log, Log_Tag + " Login start ");
        mActivity = LTActivity;
        mLTFBOnCompleteListener = LTFBOnCompleteListener;
        // Logout runs before the token check, so the check sees the state left after logout.
        LoginManager.getInstance().logOut();
        Profile currentProfile = Profile.getCurrentProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        TalsaRenLogUtil.i(Log, Log_Tag + " Login isLoggedIn = " + isLoggedIn);
        if (!isLoggedIn) {
            // Only public_profile is requested.
            List<String> permissionNeeds = Arrays.asList(PROFILE);
            LoginManager.getInstance().logInWithReadPermissions(mActivity, permissionNeeds);

        } else {
            TalsaRenLogUtil.i(Log, Log_Tag + " Login 有登录状态，facebookUserID = " + accessToken.getUserId() + " getApplicationId = " + accessToken.getApplicationId());
            if (currentProfile != null) {
                TalsaRenLogUtil.i(Log, Log_Tag + " currentProfile  facebookId = " + currentProfile.getId() + " facebookName = " + currentProfile.getName());
            }

            LoginSuccess(accessToken);
        }
    }

    public void LoginSuccess(final AccessToken fbAccessToken) {
        TalsaRenLogUtil.i(Log, Log_Tag + " LoginSuccess start ");
        if (Profile.getCurrentProfile() == null) {
            // With no current profile, the Graph me request builds one from the returned fields
            // and sets it as current before completing.
            Utility.getGraphMeRequestWithCacheAsync(fbAccessToken.getToken(), new Utility.GraphMeRequestWithCacheCallback() {
                @Override
                public void onSuccess(JSONObject userInfo) {
                    String facebookId = userInfo.optString("id");
                    if (facebookId == null) {
                        return;
                    }
                    String link = userInfo.optString("link");
                    Profile profile;
                    // Profile takes the id, first, middle, last and display names, then the
                    // profile link parsed as a Uri.
                    profile = new Profile(facebookId, userInfo.optString("first_name"), userInfo.optString("middle_name"), userInfo.optString("last_name"), userInfo.optString("name"), link != null ? Uri.parse(link) : null);
                    Profile.setCurrentProfile(profile);
                    Message msg = new Message();
                    msg.what = 4;
                    TalsaRen.TalsaRenHandler.sendMessage(msg);
                    if (mLTFBOnCompleteListener != null) {
                        mLTFBOnCompleteListener.onCompleted(fbAccessToken);
                    }
                }

                @Override
                public void onFailure(FacebookException exception) {
                    // A failed fetch still completes with the token, so the listener cannot tell
                    // from onCompleted whether a profile was set.
                    TalsaRenLogUtil.i(Log, Log_Tag + "Got unexpected exception: " + exception);
                    Message msg = new Message();
                    msg.what = 4;
                    TalsaRen.TalsaRenHandler.sendMessage(msg);
                    if (mLTFBOnCompleteListener != null) {
                        mLTFBOnCompleteListener.onCompleted(fbAccessToken);
                    }
                }
            });
        } else {
            Message msg = new Message();
            msg.what = 4;
            TalsaRen.TalsaRenHandler.sendMessage(msg);
            if (mLTFBOnCompleteListener != null) {
                mLTFBOnCompleteListener.onCompleted(fbAccessToken);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TalsaRenLogUtil.i(Log, Log_Tag + " onActivityResult >  requestCode = " + requestCode + " resultCode = " + resultCode + "  data = " + data);
        // Facebook 登录请求码
        if (requestCode == 64206) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
