/*
 * Binds each hot keyword's name into the title of an item_keyword row, with no picture to load.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;

import com.zenmeza.dzdy.bean.DataKey;
import com.zenmeza.xingqudu.R;

import java.util.List;

/** The hot search keywords. */
public class KeywordAdapter extends BeanListAdapter<DataKey> {

	public KeywordAdapter(Context context, List<DataKey> list) {
		super(context, list, R.layout.item_keyword);
	}

	@Override
	protected void bind(View row, DataKey item) {
		text(row, R.id.tv_title, item.getKey_name());
	}
}
