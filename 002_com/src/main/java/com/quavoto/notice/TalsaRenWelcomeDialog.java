/*
 * Shows a translucent welcome banner with the account name and a logo along the top of the screen.
 * A single shared instance keeps the current Dialog and Context. show stores the new context and
 * account, and then initDialog builds a fresh Dialog for the current orientation, fills its views
 * and sizes the window to the full display width and 13% of the display height before it is shown.
 */
package com.quavoto.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenRhelper;

public class TalsaRenWelcomeDialog {
	private Dialog dialog;
	private Context context;
	public TextView accountText;
	private String maccount;
	private ImageView imv;

	/**
	 * This single, eagerly created instance is what getInstance returns, so dialog and context are
	 * shared by every caller and replaced on each show.
	 */
	public static TalsaRenWelcomeDialog wel = new TalsaRenWelcomeDialog();

	public static TalsaRenWelcomeDialog getInstance() { // 获取dialog
		return wel;
	}

	/**
	 * Each call builds a new Dialog with the land or port style and layout. In any other
	 * orientation, the previous dialog, if there is one, is kept.
	 */
	public void screenOrientation() { // 判断屏幕方向,分横屏和竖屏
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("welcome", "landscape");
			dialog = new Dialog(context, context.getResources().getIdentifier("WelcomeDialog_land", "style", context.getPackageName()));// 创建一个Dialog对象dialog
			dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_welcome_land"));// 设置对话框的布局文件

		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			Log.i("welcome", "portrait");
			dialog = new Dialog(context, context.getResources().getIdentifier("WelcomeDialog_port", "style", context.getPackageName()));
			dialog.setContentView(TalsaRenRhelper.getLayoutResIDByName(context, "com_talsaren_welcome_port"));// 设置对话框的布局文件

		}
	}

	public void show(Context context, String maccount) {
		// A welcome still showing from an earlier login is closed before the new one replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		this.context = context;
		this.maccount = maccount;
		initDialog();
		dialog.show();

	}

	/**
	 * This acts on the dialog built by the last show, so show must run first.
	 */
	public void cancel() {
		dialog.cancel();
	}

	public void initDialog() {
		screenOrientation();
		accountText = (TextView) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "tv_account"));
		imv = (ImageView) dialog.findViewById(TalsaRenRhelper.getIdResIDByName(context, "imv"));
		accountText.setText(maccount);
		whichLogo();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		lp.alpha = 0.8f;
		// The context is cast to Activity. For example, a 1080-pixel-tall display gives a banner
		// 140 pixels high (140.4 truncated) that spans the full width.
		lp.height = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 0.13); // 高度设置为高的13%
		lp.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth(); // 宽度设置为宽的100%
		dialogWindow.setAttributes(lp);
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(false);// 将触屏取消设置为false,使触屏无效

	}

	public void whichLogo() {
		switch (TalsaRen.GAME_LANG) {
		case "th":
			imv.setImageResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_welcome_longtulogo"));
			break;

		default:
			imv.setImageResource(TalsaRenRhelper.getDrawableResIDByName(context, "com_talsaren_welcome_longtulogo"));
		}

	}

}
