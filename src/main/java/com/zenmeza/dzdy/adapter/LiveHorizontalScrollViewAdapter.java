/*
 * Turns topic entries into gallery cells with a rounded picture and a "#"-framed title; tapping
 * the picture starts HTActivity with the entry's infoid, title and content. It has the getCount,
 * getItem, getItemId and getView methods of a list adapter but extends no adapter class. So it has
 * no observers and no notify step, and each view reflects the list only as it was when getView
 * ran.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.HTActivity;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class LiveHorizontalScrollViewAdapter {

	private static final String TAG = "ZBKHorizontalScrollViewAdapter";

	private LayoutInflater mInflater;
	/**
	 * This is the caller's list, not a copy; getCount and getView read it live on each call.
	 */
	List<ZbkBean> info;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	SharedPreferences prefs;
	private Context mContext;
	private Handler handler;

	public LiveHorizontalScrollViewAdapter(Context context, List<ZbkBean> info) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.info = info;
		this.options = Options.getListOptions();
		this.prefs = context.getSharedPreferences("loginmsg",
				Context.MODE_PRIVATE);
		this.handler = new Handler();
	}

	public int getCount() {
		return info.size();
	}

	public ZbkBean getItem(int position) {
		return info.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView and its tagged holder when one is given; otherwise it inflates
	 * live_gallery_item against parent without attaching it.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.live_gallery_item, parent,
					false);
			viewHolder.mImg = (RoundedImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			viewHolder.mText = (TextView) convertView
					.findViewById(R.id.tv_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			imageLoader.displayImage(info.get(position).getImgurl(),
					viewHolder.mImg, options);
			final ZbkBean bean = info.get(position);
			// For example, title "旅行" renders as "#旅行#", with the marks in #ECAE07 and the title
			// in black.
			viewHolder.mText.setText(Html
					.fromHtml("<font color=#ECAE07>#<font/>"
							+ "<font color=#000000>" + bean.getTitle()
							+ "<font/>" + "<font color=#ECAE07>#<font/>"));
			bean.getUserid();
			viewHolder.mImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到单个专题
					Intent clientIntent = new Intent(mContext,
							HTActivity.class);
					// These are the same infoid, title and content keys HTlistAdapter uses, so
					// both open HTActivity the same way.
					clientIntent.putExtra("infoid", bean.getInfoid());
					clientIntent.putExtra("title", bean.getTitle());
					clientIntent.putExtra("content", bean.getContent());
					mContext.startActivity(clientIntent);
				}

			});
		} catch (Exception e) {
		}

		return convertView;
	}

	class ViewHolder {
		RoundedImageView mImg;
		TextView mText;
	}
}
