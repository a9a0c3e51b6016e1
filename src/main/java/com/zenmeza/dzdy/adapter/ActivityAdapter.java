/*
 * Binds attitude items into item_attitude rows: a picture, the title, and the participant and
 * comment counts with their labels appended.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;

import com.zenmeza.dzdy.bean.AttitudeBeanData;
import com.zenmeza.xingqudu.R;

import java.util.List;

/** Attitude items: votes, I-say items and topic threads, with their counts. */
public class ActivityAdapter extends BeanListAdapter<AttitudeBeanData> {

	public ActivityAdapter(Context context, List<AttitudeBeanData> list) {
		super(context, list, R.layout.item_attitude);
	}

	@Override
	protected void bind(View row, AttitudeBeanData item) {
		image(row, R.id.iv_pic, item.getPic_url());
		text(row, R.id.tv_title, item.getTitle());
		// The count and its label are joined as text, so a count of 12 shows as "12人参与".
		text(row, R.id.tv_canyu, item.getAttitudecount() + "人参与");
		text(row, R.id.tv_comments_count, item.getComments_count() + "评论");
	}
}
