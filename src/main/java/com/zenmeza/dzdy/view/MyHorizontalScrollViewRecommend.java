package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The strip of a home feed's subject row. The subject row layout is shared with the channels,
 * whose adapter reads the same view as a MyHorizontalScrollView, so this one is that too.
 */
public class MyHorizontalScrollViewRecommend extends MyHorizontalScrollView {

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	private OnItemClickListener listener;

	public MyHorizontalScrollViewRecommend(Context context) {
		super(context);
	}

	public MyHorizontalScrollViewRecommend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onItemClick(View view, int position) {
		if (listener != null) {
			listener.onClick(view, position);
		} else {
			super.onItemClick(view, position);
		}
	}
}
