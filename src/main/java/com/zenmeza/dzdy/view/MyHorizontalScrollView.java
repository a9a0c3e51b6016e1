/*
 * Adds a settable tap listener to the shared strip. initDatas wraps a StripAdapter as the strip's
 * Cells. When an item view has no click listener of its own, the base fill sends its taps to
 * onItemClick, which forwards them to the listener.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeza.dzdy.adapter.StripAdapter;

/** The strip of a channel's subject row; the strips of subject groups and related videos are this one too. */
public class MyHorizontalScrollView extends HorizontalStrip {

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	/**
	 * Stays null until setOnItemClickListener is called, and taps that come before then are
	 * dropped.
	 */
	private OnItemClickListener listener;

	public MyHorizontalScrollView(Context context) {
		super(context, null);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onItemClick(View view, int position) {
		if (listener != null) {
			listener.onClick(view, position);
		}
	}

	/**
	 * The listener may be set before or after this call, since onItemClick reads the field only
	 * when a tap happens.
	 */
	public void initDatas(final StripAdapter adapter, int count) {
		fill(new Cells() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return adapter.getView(position, convertView, parent);
			}
		}, count);
	}
}
