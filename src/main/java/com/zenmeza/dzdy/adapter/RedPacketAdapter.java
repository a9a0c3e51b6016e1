/*
 * Lists red packet records, one row each with avatar, username, time and amount, all taken
 * straight from the RedPacket bean in getView. setResult swaps the list and add appends to it;
 * neither redraws the list.
 */
package com.zenmeza.dzdy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.RedPacket;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.util.List;

/**
 * 红包金额listView适配器
 * 
 */
@SuppressLint("NewApi")
public class RedPacketAdapter extends BaseAdapter {
	private Context context;
	private List<RedPacket> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public RedPacketAdapter(Context context, List<RedPacket> list) {
		super();
		this.list = list;
		this.context = context;
		this.options = Options.getListOptions();
	}

	// listView需要重新加载数据
	public void setResult(List<RedPacket> result) {
		// The caller must call notifyDataSetChanged after swapping the list.
		this.list = result;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RedPacket getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// listView需要往下添加数据
	public void add(List<RedPacket> infos) {
		// Appends in place to the current list object, which the caller also holds.
		list.addAll(infos);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			// A row is inflated without a parent only when no recycled view is given; recycled
			// rows reuse the holder stored in their tag.
			convertView = View.inflate(context, R.layout.item_red_packet, null);
			holder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_username = (TextView) convertView
					.findViewById(com.lightsky.video.R.id.tv_username);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// All four fields are set on every bind, so no value from a recycled row survives.
		final RedPacket bean = getItem(position);
		imageLoader.displayImage(bean.getHeadpic(), holder.iv_icon, options);
		holder.tv_username.setText(bean.getUsername());
		holder.tv_time.setText(bean.getTime());
		holder.tv_amount.setText(bean.getAmount());
		return convertView;
	}


	/**
	 * The text fields are public while iv_icon is private, so other classes holding a tagged
	 * holder can reach only the texts.
	 */
	public class ViewHodler {
		private CircleImageView iv_icon;
		public TextView tv_username,tv_time,tv_amount;
	}
}
