/*
 * Binds the user's own videos to rows of the item_video_vr layout, filling cover image, title, tag
 * label, duration line and time. The layout and holder match LiveAdapter's, but here the duration
 * field is shown and the time goes where LiveAdapter puts the view count. setResult and add change
 * the data without redrawing.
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
import com.zenmeza.dzdy.bean.SuiShouPaiBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.util.List;

/**
 * 我的视频adapter
 * 
 * 
 */
public class MyVideoAdapter extends BaseAdapter {
	private Context context;
	private List<SuiShouPaiBean> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public MyVideoAdapter(Context context, List<SuiShouPaiBean> list) {
		super();
		this.list = list;
		this.context = context;
		this.options = Options.getListOptions();
	}

	// listView需要重新加载数据
	public void setResult(List<SuiShouPaiBean> result) {
		// Only swaps the reference, so call notifyDataSetChanged after it.
		this.list = result;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SuiShouPaiBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// listView需要往下添加数据
	public void add(List<SuiShouPaiBean> infos) {
		// Appends in place to the current list object, which the caller also holds.
		list.addAll(infos);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			// Inflated with a null parent, so the root's XML layout params are dropped and the
			// ListView supplies default ones.
			convertView = View.inflate(context, R.layout.item_video_vr, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_label = (TextView) convertView
					.findViewById(R.id.tv_label);
			holder.tv_total_time = (TextView) convertView
					.findViewById(R.id.tv_total_time);
			holder.circle_icon = (CircleImageView) convertView
					.findViewById(R.id.circle_icon);
			holder.tv_username = (TextView) convertView
					.findViewById(com.lightsky.video.R.id.tv_username);
			holder.tv_canyu = (TextView) convertView
					.findViewById(R.id.tv_canyu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		String url = getItem(position).getImg();
		imageLoader.displayImage(url, holder.iv_pic, options);
		holder.tv_title.setText(getItem(position).getTitle());
		holder.tv_label.setText(getItem(position).getTag());
		// For example, duration "03:20" shows "视频信息/03:20"; a null duration shows "视频信息/null",
		// since string concatenation prints null as text.
		holder.tv_total_time.setText("视频信息/"+getItem(position).getDuration());
		// tv_canyu, which holds the view count in LiveAdapter, carries the time string here.
		holder.tv_canyu.setText(getItem(position).getTime());
		return convertView;
	}

	class ViewHodler {
		private ImageView iv_pic;
		private TextView tv_title;
		private TextView tv_jieshao;
		private TextView tv_label;
		private TextView tv_total_time;
		private CircleImageView circle_icon;
		private TextView tv_username;
		private TextView tv_canyu;
	}
}
