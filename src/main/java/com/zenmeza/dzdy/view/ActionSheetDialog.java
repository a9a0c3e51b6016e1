/*
 * The constructor inflates view_actionsheet, pins it to the bottom at full width and wires cancel
 * to dismiss; addSheetItem appends rows in order, and the setters return this so calls chain
 * before show.
 */
package com.zenmeza.dzdy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.xingqudu.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel entry. An item's listener gets its
 * place in the order added, from 1.
 */
public class ActionSheetDialog {

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	/**
	 * Closed by any item click or by cancel.
	 */
	private final Dialog dialog;
	/**
	 * Holds the rows; its child count gives each new row its number.
	 */
	private final LinearLayout items;

	public ActionSheetDialog(Context context) {
		View view = View.inflate(context, R.layout.view_actionsheet, null);
		items = (LinearLayout) view.findViewById(R.id.ll_items);
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		// Set on the dialog's window: full width, and only as tall as its rows.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public ActionSheetDialog addSheetItem(String text, final OnSheetItemClickListener listener) {
		// Counted from the rows already in ll_items: with two there, this row's listener gets 3.
		final int which = items.getChildCount() + 1;
		TextView item = (TextView) View.inflate(items.getContext(), R.layout.item_actionsheet, null);
		item.setText(text);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog closes.
				listener.onClick(which);
				dialog.dismiss();
			}
		});
		items.addView(item);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
