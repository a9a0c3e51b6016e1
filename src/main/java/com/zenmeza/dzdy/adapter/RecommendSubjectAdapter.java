/*
 * Supplies StripAdapter with the title and picture url of each child article in a feed item's
 * child list, read by position on every call.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;

import com.zenmeza.dzdy.bean.ItemBean;

/** The articles of a home feed's subject row. */
public class RecommendSubjectAdapter extends StripAdapter {

	private final ItemBean bean;

	public RecommendSubjectAdapter(Context context, ItemBean bean) {
		super(context);
		this.bean = bean;
	}

	@Override
	protected String title(int position) {
		return bean.getChildlist().get(position).getTitle();
	}

	@Override
	protected String picture(int position) {
		return bean.getChildlist().get(position).getPic_url();
	}
}
