/*
 * Shows and hides one app-wide loading dialog with a looping animation and an optional message.
 * show_Loading builds and shows the dialog on the main thread through a posted task, and
 * stop_Loading dismisses it. Both share the static mDialog and calls fields under the class lock,
 * and the posted task takes that same lock before it reads them.
 */
package com.talsaren.android.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsaren.android.utils.TalsaRenRhelper;

public class LTLemonLoading {

	private static Dialog mDialog = null;

	// Counts show_Loading and stop_Loading calls, so a posted show runs only if neither came after it.
	private static int calls = 0;
	
	private static final String LOG_TAB = "loading";
	
	public Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Layout, view ids, animation and style are looked up by resource name at run time, so
	 * renaming any of those resources breaks the lookup. A null msg hides the text view, and flag
	 * decides whether the Back key cancels; touches outside never cancel.
	 */
	private static Dialog createLoadingDialog(Context context, String msg,
			boolean flag) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(TalsaRenRhelper.getLayoutResIDByName(context, "ltlemon_loading_layout"), null);// 得到加载view
		LinearLayout layout = (LinearLayout) v
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "ltlemon_loading"));// 加载布局

		ImageView spaceshipImage = (ImageView) v
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "ltlemon_loadingimg"));
		TextView tvMsg = (TextView) v
				.findViewById(TalsaRenRhelper.getIdResIDByName(context, "ltlemon_loadingmsg"));
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, TalsaRenRhelper.getAnimResIDByName(context, "ltlemon_loading_anim"));
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		if (msg == null) {
			tvMsg.setVisibility(View.GONE);
		} else {
			tvMsg.setText(msg);
		}

		Dialog loadingDialog = new Dialog(context, TalsaRenRhelper.getStyleableResIDByName(context, "ltbase_loading_style"));// 创建自定义样式dialog
		loadingDialog.setCancelable(flag);// 是否可以用“返回键”取消
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局

		return loadingDialog;

	}

	public synchronized static void show_Loading(final Context context, final String msg,
			final boolean flag) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// Example: show sets calls to 1 and posts its task; if stop_Loading runs before that task,
		// calls becomes 2, so the task sees 1 != 2 and shows nothing.
		final int call = ++calls;
		Handler mMainHandler = new Handler(Looper.getMainLooper());
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (LTLemonLoading.class) {
					if (call == calls) {
						mDialog = createLoadingDialog(context, msg, flag);
						mDialog.show();
					}
				}
			}
		});
	}

	public synchronized static void stop_Loading() {
		// Bumping the counter here voids any show still waiting in the main queue, even when no
		// dialog exists yet.
		calls++;
		if (mDialog != null) {
			try {
				mDialog.dismiss();
				mDialog = null;
			} catch (Exception e) {
			}
		}
	}
}
