/*
 * Plays a logo video once and closes itself when the video ends or fails to play. addView builds a
 * white layout holding the VideoView, reads the requested orientation from the launching intent
 * and decides from the display size whether the vertical or horizontal clip fits. playLogo then
 * turns that choice into an android.resource URI and starts playback, so it must run after
 * addView, which sets mVideoView and bAnimationVertical.
 */
package com.talsaren.android.webview.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.VideoView;

import com.talsaren.android.utils.TalsaRenRhelper;

public class TalsaRenVideoViewActivity extends Activity{
	
	private static final String TAG = "TalsaRenVideoView";

	/**
	 * Intent extra key; when the extra is missing the activity asks for portrait.
	 */
	public static String KEY_SCREEN_ORIENTATION = "key_screen_orientation";
	private Boolean bScreenOrientationVertical = true;
	
	// set from the screen size: true when the screen is taller than wide
	private Boolean bAnimationVertical = true;
	
	
	private VideoView mVideoView;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature inside addView has to run before any content is added, and playLogo
		// needs the view built there.
		addView();
		playLogo();
        super.onCreate(savedInstanceState);
	}
	
	private void addView(){
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		LayoutParams layoutParams2 = new LayoutParams(
	    		LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		layout.setLayoutParams(layoutParams2);
		layout.setGravity(Gravity.CENTER);
		
		mVideoView = new VideoView(this);
		layoutParams2 = new LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		mVideoView.setLayoutParams(layoutParams2);
		mVideoView.setBackgroundColor(Color.WHITE);
		// Places the video surface above the window, so the white layout behind it does not cover
		// the clip.
		mVideoView.setZOrderOnTop(true);
		// The video cannot be clicked or focused.
		mVideoView.setClickable(false);
		mVideoView.setFocusable(false);
		layout.addView(mVideoView);
		
		Intent intent = this.getIntent();
		if( intent != null ){
			bScreenOrientationVertical = intent.getBooleanExtra(KEY_SCREEN_ORIENTATION, true);
		}
		
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Log.i(TAG, "screenWidth="+screenWidth +",screenHeight="+screenHeight);
		// Measured before the orientation request below: a 1080x1920 display picks the vertical
		// clip, 1920x1080 the horizontal one, and a square screen counts as vertical.
		if( screenWidth > screenHeight ){
			bAnimationVertical = false;
		}else{
			bAnimationVertical = true;
		}
		// The requested orientation comes only from the intent extra and is set apart from the
		// clip choice above.
		if( bScreenOrientationVertical ){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		this.addContentView(layout, new LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
	}
	
	private void playLogo(){
		String packageName = this.getPackageName();
		int rawVertical = TalsaRenRhelper.getRawResIDByName(this, "com_lemon_logo_vertical");
		String videoviewLogo = "";
		if( bAnimationVertical ){
			videoviewLogo = "android.resource://" + getPackageName() + "/" + TalsaRenRhelper.getRawResIDByName(TalsaRenVideoViewActivity.this, "com_lemon_logo_vertical");
		}else{
			videoviewLogo = "android.resource://" + getPackageName() + "/" + TalsaRenRhelper.getRawResIDByName(TalsaRenVideoViewActivity.this, "com_lemon_logo_horizontal");
		}
		
		
		Log.i(TAG, "videoviewLogo uri = " + videoviewLogo);
		mVideoView.setVideoURI(Uri.parse(videoviewLogo));
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						
			@Override
			public void onPrepared(MediaPlayer player) {
			}
		});
		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer player) {
				Log.i(TAG, "videoviewLogo finish");
				// Closing the activity when the clip ends returns control to whatever launched it.
				finish();
			}
		});
		
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {			
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {				
				Log.i(TAG, "videoviewLogo finish");
				// A playback error also closes the activity, so a missing or broken clip does not
				// leave a blank screen.
				finish();
				return false;
			}
		});
		
		// VideoView begins playing once the media is prepared, so calling start right after
		// setVideoURI is enough.
		mVideoView.start();		
	}
}
