/*
 * Behaves exactly as MyHorizontalScrollView, with the same listener and initDatas; only the type
 * differs, for the related-video row.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;

/** The related videos under a video. */
public class MyHorizontalScrollViewVideo extends MyHorizontalScrollView {

	public MyHorizontalScrollViewVideo(Context context) {
		super(context);
	}

	public MyHorizontalScrollViewVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
