/*
 * Fills the shared sideways strip from a ZBKHorizontalScrollViewAdapter: initDatas wraps the
 * adapter as the strip's Cells and passes the count on to fill. The empty base onItemClick is left
 * as it is.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenmeza.dzdy.adapter.ZBKHorizontalScrollViewAdapter;

/** The strip of media accounts; its items open themselves. */
public class ZBKMyHorizontalScrollView extends HorizontalStrip {
	public ZBKMyHorizontalScrollView(Context context) {
		super(context, null);
	}

	public ZBKMyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call clears the row and requests every index from 0 to count - 1 from the adapter.
	 */
	public void initDatas(final ZBKHorizontalScrollViewAdapter adapter, int count) {
		fill(new Cells() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return adapter.getView(position, convertView, parent);
			}
		}, count);
	}
}
