/*
 * Binds comments into item_comment rows with the commenter's head picture, name, time and text.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;

import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.tool.OptionsCircle;
import com.zenmeza.xingqudu.R;

import java.util.List;

/** The comments of an article, a video or a live room. */
public class CommentAdapter extends BeanListAdapter<Comment> {

	public CommentAdapter(Context context, List<Comment> list) {
		super(context, list, R.layout.item_comment);
		// Head pictures use OptionsCircle's options instead of the defaults. They are set after
		// super, so every row gets them.
		options = OptionsCircle.getListOptions();
	}

	@Override
	protected void bind(View row, Comment item) {
		image(row, R.id.iv_head_icon, item.getUser_head_url());
		text(row, R.id.tv_username, item.getUsername());
		text(row, R.id.tv_time, item.getCreate_time());
		text(row, R.id.tv_content, item.getComment_text());
	}
}
