// Companion-library widget (not served): a swipe-to-refresh container, here the support library's
// SwipeRefreshLayout, which pulls from the top and reports that direction.
package com.dailycar.view.swipyrefreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipyRefreshLayout extends SwipeRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}

	public SwipyRefreshLayout(Context context) {
		super(context);
	}

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
			}
		});
	}
}
