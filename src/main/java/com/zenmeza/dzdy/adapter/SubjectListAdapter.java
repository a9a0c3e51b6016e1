/*
 * Supplies StripAdapter with the title and picture url of each child article in a subject group,
 * read by the cell's position.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;

import com.zenmeza.dzdy.util.parser.ZtDataChild;

/** The articles of a subject group's row. */
public class SubjectListAdapter extends StripAdapter {

	private final ZtDataChild bean;

	public SubjectListAdapter(Context context, ZtDataChild bean) {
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
