/*
 * Supplies StripAdapter with the title and picture of each child article in a channel's home info,
 * read by the cell's position.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;

import com.zenmeza.dzdy.bean.ClientHomeInfo;

/** The articles of a channel's subject row. */
public class HorizontalScrollViewAdapter extends StripAdapter {

	private final ClientHomeInfo bean;

	public HorizontalScrollViewAdapter(Context context, ClientHomeInfo bean) {
		super(context);
		this.bean = bean;
	}

	@Override
	protected String title(int position) {
		return bean.getChildlist().get(position).getTitle();
	}

	@Override
	protected String picture(int position) {
		// Each child must have at least one title picture, and the first one is shown.
		return bean.getChildlist().get(position).getTitle_pic().get(0).getPic_url();
	}
}
