/*
 * Each TalsaRenPerson is drawn as a horizontal row built in code. The adapter reports back only
 * through the Handler it was given, so the owner of that handler decides what selecting or
 * deleting means. The list is held by reference, so changes the owner makes show up after
 * notifyDataSetChanged. A row whose type is "other" gets no delete button and skips the handler
 * entirely.
 */
package com.quavoto;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoto.authorization.TalsaRenLemonLogin;
import com.quavoto.dao.TalsaRenPerson;
import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenRhelper;

import java.util.ArrayList;

/**
 * The saved-accounts dropdown: a row per account (type icon, nick, delete) and a last "other"
 * row that opens the account login instead. A row click sends what=1 with "selIndex", a delete
 * what=2 with "delIndex".
 */
public class TalsaRenLemonOptionsAdapter extends BaseAdapter {
	private final Context context;
	private final Handler handler;
	private final ArrayList<TalsaRenPerson> list;

	public TalsaRenLemonOptionsAdapter(Context context, Handler handler, ArrayList<TalsaRenPerson> list) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes when rows before it are removed.
		return position;
	}

	/**
	 * Packs the position into the message's data Bundle under key, and the handler reads it back
	 * with that same key.
	 */
	private void send(int what, String key, int position) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt(key, position);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TalsaRenPerson person = list.get(position);
		boolean other = "other".equals(person.getType());
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		ImageView icon = new ImageView(context);
		icon.setImageResource(TalsaRenRhelper.getDrawableResIDByName(context, iconName(person.getType())));
		// These 48 by 48 values are pixels, not density-independent units.
		row.addView(icon, new LinearLayout.LayoutParams(48, 48));
		TextView nick = new TextView(context);
		nick.setText(person.getNick_name());
		nick.setTextColor(TalsaRenRhelper.getColorResIDByName(context, "colss"));
		// Width 0 with weight 1 lets the nick take all the width that the icon and the delete
		// button leave.
		row.addView(nick, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (!other) {
			Button delete = new Button(context);
			delete.setText("X");
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final, so each listener keeps the row it was built for. For
					// example, tapping X on row 2 sends what=2 with delIndex=2.
					send(2, "delIndex", position);
				}
			});
			row.addView(delete);
		}
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("other".equals(person.getType())) {
					// Both popups are static fields of TalsaRenLemonLoginCenterTwice and must be
					// non-null here, since they are dismissed before the account login opens.
					TalsaRenLemonLoginCenterTwice.selectPopupWindow.dismiss();
					TalsaRenLemonLoginCenterTwice.dialog.dismiss();
					TalsaRenLemonLogin.TalsaRenLemonlogin(context, TalsaRen.iLemonLoginCenterListener);
				} else {
					send(1, "selIndex", position);
				}
			}
		});
		return row;
	}

	private static String iconName(String type) {
		// Both Facebook types share one head icon and both Google types share another. Any other
		// type, including "other" and null, gets the default head.
		if ("facebook".equals(type) || "facebooksg".equals(type)) {
			return "com_talsaren_tw_facebook_head";
		} else if ("googleplus".equals(type) || "googlesg".equals(type)) {
			return "com_talsaren_tw_googleplus_head";
		}
		return "com_funapps_login_head";
	}
}
