/*
 * A list adapter that shows one row per Data item, with a thumbnail, title, category, play time
 * and view count. The caller passes in the backing list. setResult swaps that list and add appends
 * to it. getView either inflates a row and caches its child views in a ViewHodler tag, or reuses a
 * recycled row and its tag, then fills the row from the item at that position. Images load
 * asynchronously through the shared ImageLoader, using the list display options read once in the
 * constructor.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class VideoAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, not copied, so add changes the caller's list too.
	 */
	private List<Data> list;
	private Context context;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public VideoAdapter(Context context, List<Data> list) {
		this.list = list;
		this.context = context;
		options = Options.getListOptions();
	}

	/**
	 * Only the reference changes, so the list does not redraw until the caller notifies it of the
	 * change.
	 */
	public void setResult(List<Data> result) {
		this.list = result;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Data getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it does not stay tied to an item when the list changes.
		return position;
	}

	public void add(List<Data> infos) {
		// Appending to an empty list gives a list of just the new items. Nothing is redrawn here.
		list.addAll(infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// views are looked up once and cached on the tag. Recycled rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = View.inflate(context, R.layout.item_video_vr, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.tv_total_time = (TextView) convertView.findViewById(R.id.tv_total_time);
			holder.circle_icon = (CircleImageView) convertView
					.findViewById(R.id.circle_icon);
			holder.tv_username = (TextView) convertView.findViewById(com.lightsky.video.R.id.tv_username);
			holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
			convertView.setTag(holder);
		} else
			holder = (ViewHodler) convertView.getTag();
		String url = getItem(position).getImg();
		// Recycled rows reuse their ImageView, so a new displayImage call is needed on every bind
		// to replace the previous row's picture.
		imageLoader.displayImage(url, holder.iv_pic, options);
		holder.tv_title.setText(getItem(position).getTitle());
		holder.tv_label.setText(getItem(position).getCategory_name());
		holder.tv_total_time.setText("视频信息/"+getItem(position).getPlaytime());
		// The count is joined to the label by string concatenation, so a click value of 12 shows
		// as "12浏览".
		holder.tv_canyu.setText(getItem(position).getClick() + "浏览");
		return convertView;
	}

	class ViewHodler {
		private ImageView iv_pic;
		private TextView tv_title;
		private TextView tv_label;
		private TextView tv_total_time;
		private CircleImageView circle_icon;
		private TextView tv_username;
		private TextView tv_jieshao;
		private TextView tv_canyu;
	}
}
