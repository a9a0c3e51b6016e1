/*
 * Fills the shared sideways strip from a LiveHorizontalScrollViewAdapter: initDatas wraps the
 * adapter as the strip's Cells and passes the count on to fill. onItemClick is not overridden
 * here, so the base hook does nothing on a tap.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeza.dzdy.adapter.LiveHorizontalScrollViewAdapter;

/** The strip of hot topics over the posts; its items open themselves. */
public class LiveMyHorizontalScrollView extends HorizontalStrip {
	public LiveMyHorizontalScrollView(Context context) {
		super(context, null);
	}

	public LiveMyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call rebuilds the row from scratch, and every index from 0 to count - 1 is requested
	 * from the adapter, so count must not exceed its items.
	 */
	public void initDatas(final LiveHorizontalScrollViewAdapter adapter, int count) {
		fill(new Cells() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return adapter.getView(position, convertView, parent);
			}
		}, count);
	}
}
