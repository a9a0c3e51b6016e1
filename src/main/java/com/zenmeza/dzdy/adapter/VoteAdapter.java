/*
 * A vote list adapter that shows each option's image and text with a checkbox. Checked state is
 * kept in a static map from row index to Boolean. Every new instance replaces that map and sets
 * every index to false, and other code can read or swap the map through the static accessors. The
 * first row uses its own layout, and getItemViewType and getViewTypeCount keep recycled rows
 * matched to the layout they were inflated with.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.VoteBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.xingqudu.R;

import java.util.HashMap;
import java.util.List;

public class VoteAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<VoteBean.Data> list;
	private Context context;
	DisplayImageOptions options;
	/**
	 * The map is static, so every VoteAdapter shares it and the latest constructor call decides
	 * its contents.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public VoteAdapter(Context context, List<VoteBean.Data> list) {
		this.context = context;
		this.list = list;
		options = Options.getListOptions();
		isSelected = new HashMap<Integer, Boolean>();

		initData();
	}

	/**
	 * Fills one false entry per index, so a list of 3 gives {0=false, 1=false, 2=false}. getView
	 * needs a value for each position it shows.
	 */
	private void initData() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * The replacement map needs an entry for every visible position, or the checkbox lookup in
	 * getView finds no value.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		VoteAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VoteBean.Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Each layout must contain iv_pic, tv_text and cb, because the same lookups below run
			// for either type.
			switch (type) {
			case 0:
				convertView = View.inflate(context, R.layout.item_vote_0, null);
				break;
			case 1:
				convertView = View.inflate(context, R.layout.item_vote, null);
				break;

			}
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(getItem(position).getImg_url(), holder.iv_pic,
				options);
		holder.tv_text.setText(getItem(position).getContent());

		// The checkbox only mirrors the map here. Changing a selection means updating the map and
		// redrawing the list.
		holder.cb.setChecked(getIsSelected().get(position));

		return convertView;
	}

	/**
	 * For example, position 0 gives type 0 and item_vote_0, and position 4 gives type 1 and
	 * item_vote.
	 */
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		}
		return 1;
	}

	/**
	 * Two view types let the list recycle a row only into a position of the same type, so a cached
	 * holder always matches its layout.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	public class ViewHolder {
		public ImageView iv_pic;
		public TextView tv_text;
		public CheckBox cb;
	}

}
