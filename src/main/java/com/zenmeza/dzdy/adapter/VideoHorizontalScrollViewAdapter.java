/*
 * Supplies StripAdapter with each related video's title, and its img field as the picture, read by
 * the cell's position; the list is held by reference.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;

import com.zenmeza.dzdy.bean.DetailBean_Data;

import java.util.List;

/** The related videos under a video. */
public class VideoHorizontalScrollViewAdapter extends StripAdapter {

	private final List<DetailBean_Data> list;

	public VideoHorizontalScrollViewAdapter(Context context, List<DetailBean_Data> list) {
		super(context);
		this.list = list;
	}

	@Override
	protected String title(int position) {
		return list.get(position).getTitle();
	}

	@Override
	protected String picture(int position) {
		return list.get(position).getImg();
	}
}
