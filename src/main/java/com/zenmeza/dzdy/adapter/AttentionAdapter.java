/*
 * Binds accounts into item_attention rows with each account's head picture, nickname and
 * signature.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;

import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.tool.OptionsCircle;
import com.zenmeza.xingqudu.R;

import java.util.List;

/** Accounts with their head picture, name and signature: 1 my follows, 2 my fans, 3 live hosts. */
public class AttentionAdapter extends BeanListAdapter<ZbkBean> {

	public AttentionAdapter(Context context, List<ZbkBean> list, int type) {
		super(context, list, R.layout.item_attention);
		// Replaces the base class's default image options with OptionsCircle's. It runs after
		// super, so the new options apply to every row's head picture.
		options = OptionsCircle.getListOptions();
	}

	@Override
	protected void bind(View row, ZbkBean item) {
		image(row, R.id.iv_head_icon, item.getHeadpic());
		text(row, R.id.tv_username, item.getNick_name());
		text(row, R.id.tv_introduce, item.getSign());
	}
}
