/*
 * Binds live-stream entries to rows of the item_video_vr layout, showing a cover picture, title,
 * status label and view count. getView turns status codes into fixed Chinese labels and hides the
 * layout's duration field. setResult and add change the data without refreshing the list.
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
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.util.List;

/**
 * 直播列表adapter
 * 
 */
public class LiveAdapter extends BaseAdapter {
	private Context context;
	private List<ItemBean> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public LiveAdapter(Context context, List<ItemBean> info) {
		this.list = info;
		this.context = context;
		this.options = Options.getListOptions();
	}

	// listView需要重新加载数据
	public void setResult(List<ItemBean> result) {
		// Replaces the list reference only; nothing is redrawn until the caller calls
		// notifyDataSetChanged.
		this.list = result;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// listView需要往下添加数据
	public void add(List<ItemBean> infos) {
		// Appends in place to the current list, the same object the caller handed in.
		list.addAll(infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			// Inflating with a null parent drops the root's XML layout params, and the ListView
			// supplies default ones when it adds the row.
			convertView = View.inflate(context, R.layout.item_video_vr, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_label);
			holder.tv_total_time = (TextView) convertView.findViewById(R.id.tv_total_time);
			holder.circle_icon = (CircleImageView) convertView.findViewById(R.id.circle_icon);
			holder.tv_username = (TextView) convertView.findViewById(com.lightsky.video.R.id.tv_username);
			holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		// MyVideoAdapter fills this field in the same layout; here it is hidden on every bind.
		holder.tv_total_time.setVisibility(View.GONE);
		String url = getItem(position).getPic_url();
		imageLoader.displayImage(url, holder.iv_pic, options);
		holder.tv_title.setText(getItem(position).getTitle());
		// Starts empty so a code other than "20", "21" or "22" clears any label left on a recycled
		// row; the status must not be null.
		String status = "";
		if (getItem(position).getStatus().equals("20")) {
			status = "正在直播";
		} else if (getItem(position).getStatus().equals("21")) {
			status = "视频回放";
		} else if (getItem(position).getStatus().equals("22")) {
			status = "直播预告";
		}
		holder.tv_status.setText(status);
		// For example, views 300 shows "300浏览".
		holder.tv_canyu.setText(getItem(position).getViews() + "浏览");
		return convertView;
	}

	class ViewHodler {
		private ImageView iv_pic;
		private TextView tv_title;
		private TextView tv_jieshao;
		private TextView tv_total_time;
		private CircleImageView circle_icon;
		private TextView tv_username;
		private TextView tv_canyu;
		private TextView tv_status;
	}
}
