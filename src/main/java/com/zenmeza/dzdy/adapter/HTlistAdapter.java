/*
 * Binds topic entries to rows with a picture, a title framed by coloured "#" marks, and content
 * text. Tapping the picture starts HTActivity with the entry's infoid, title and content as
 * extras. setResult and add change the backing list without refreshing the view.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.HTActivity;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class HTlistAdapter extends BaseAdapter {

	private static final String TAG = "ZBKHorizontalScrollViewAdapter";

	private LayoutInflater mInflater;
	List<ZbkBean> info;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	SharedPreferences prefs;
	private Context mContext;
	private Handler handler;

	public HTlistAdapter(Context context, List<ZbkBean> info) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.info = info;
		this.options = Options.getListOptions();
		this.prefs = context.getSharedPreferences("loginmsg",
				Context.MODE_PRIVATE);
		this.handler = new Handler();
	}

	@Override
	public int getCount() {
		return info.size();
	}

	@Override
	public ZbkBean getItem(int position) {
		return info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// listView需要重新加载数据
	public void setResult(List<ZbkBean> info) {
		// Replaces the list reference only; the rows change only after the caller calls
		// notifyDataSetChanged.
		this.info = info;
	}

	// listView需要往下添加数据
	public void add(List<ZbkBean> infos) {
		// Appends in place to the current list object, which is also the list the caller passed
		// in.
		info.addAll(infos);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			// Inflating against parent with attachToRoot false keeps the row's XML layout params
			// and leaves adding the view to the ListView.
			convertView = mInflater.inflate(R.layout.item_htlist, parent, false);
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			viewHolder.mText = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			imageLoader.displayImage(info.get(position).getImgurl(),
					viewHolder.mImg, options);
			final ZbkBean bean = info.get(position);
			// The title is built as HTML; for example, title "旅行" renders as "#旅行#", with both
			// marks in #ECAE07 and the title in black.
			viewHolder.mText.setText(Html
					.fromHtml("<font color=#ECAE07>#<font/>"
							+ "<font color=#000000>" + bean.getTitle()
							+ "<font/>" + "<font color=#ECAE07>#<font/>"));
			viewHolder.tv_content.setText(bean.getContent());
			bean.getUserid();
			// A new listener on each bind captures this position's bean, so a recycled picture
			// opens the entry it now shows.
			viewHolder.mImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到单个专题
					Intent clientIntent = new Intent(mContext,
							HTActivity.class);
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
		ImageView mImg;
		TextView mText, tv_content;
	}
}
