/*
 * Adds nothing to MyHorizontalScrollView: the subject group row gets a type of its own and keeps
 * the same listener and initDatas.
 */
package com.zenmeza.dzdy.view;

import android.content.Context;
import android.util.AttributeSet;

/** The strip of a subject group's row. */
public class MyHorizontalScrollViewSubjectList extends MyHorizontalScrollView {

	public MyHorizontalScrollViewSubjectList(Context context) {
		super(context);
	}

	public MyHorizontalScrollViewSubjectList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
