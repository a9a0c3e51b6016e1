/*
 * Fills one strip cell. getView inflates item_strip only for a new cell, then sets the cell's
 * title and picture from the subclass's title and picture for that position. Subclasses only say
 * where the data comes from.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.xingqudu.R;

/** The cells of a sideways strip, a picture over a title; the strips of subjects and videos share it. */
public abstract class StripAdapter {

	protected final Context context;

	/**
	 * The constructor is package-private, so only adapters in this package can extend the class.
	 */
	StripAdapter(Context context) {
		this.context = context;
	}

	protected abstract String title(int position);

	protected abstract String picture(int position);

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is and both views are set again, so no old title or
		// picture remains.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_strip, null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(title(position));
		ImageLoader.getInstance().displayImage(picture(position),
				(ImageView) convertView.findViewById(R.id.iv_pic), Options.getListOptions());
		return convertView;
	}
}
