package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/** A sideways scrolling row with one view per item of an adapter; the strips of the lists share it. */
abstract class HorizontalStrip extends HorizontalScrollView {

	interface Cells {
		View getView(int position, View convertView, ViewGroup parent);
	}

	private final LinearLayout container;

	HorizontalStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		addView(container);
	}

	/** Called with the tapped item's view and position, unless the adapter handles taps itself. */
	protected void onItemClick(View view, int position) {
	}

	protected void fill(Cells cells, int count) {
		container.removeAllViews();
		for (int i = 0; i < count; i++) {
			final int position = i;
			View view = cells.getView(i, null, container);
			if (!view.hasOnClickListeners()) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick(v, position);
					}
				});
			}
			container.addView(view);
		}
	}
}
