/*
 * Supplies follow-list views for a horizontally scrolling container, using an adapter-like API of
 * count, item and view calls over a ZbkBeanList. Each view shows a user's head picture and
 * nickname. Tapping the picture opens ClientDetailActivity with that user's details, and tapping
 * the follow label sends a follow request. requestFollow reads the logged-in id from the
 * "loginmsg" preferences, calls HttpData.follow on a new thread, and posts the parsed result
 * through the handler to update the label.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.ClientDetailActivity;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.bean.ZbkBeanList;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

public class ZBKHorizontalScrollViewAdapter {
	private static final String TAG = "ZBKHorizontalScrollViewAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private ZbkBeanList info;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	SharedPreferences prefs;
	/**
	 * The Handler is created in the constructor, so it is bound to the looper of the thread that
	 * builds the adapter, and posted label updates run on that thread.
	 */
	private Handler handler;

	public ZBKHorizontalScrollViewAdapter(Context context, ZbkBeanList info) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.info = info;
		options = Options.getListOptions();
		prefs = context.getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		handler = new Handler();
	}

	public int getCount() {
		// Reads the list from info on every call, so changes to the ZbkBeanList show up in later
		// counts and items.
		return info.getZbkList().size();
	}

	public ZbkBean getItem(int position) {
		return info.getZbkList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.zbk_gallery_item, parent, false);
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.id_index_gallery_item_image);
			viewHolder.mText = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_follow = (TextView) convertView
					.findViewById(R.id.tv_follow);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		// Any exception while binding is caught and ignored, and the view is returned in whatever
		// state it reached.
		try {
			imageLoader.displayImage(
					info.getZbkList().get(position).getHeadpic(),
					viewHolder.mImg, options);

			final ZbkBean bean = info.getZbkList().get(position);
			viewHolder.mText.setText(bean.getNick_name());

			String mediaId = bean.getUserid();
			// A new listener is set on every bind, so a recycled view always follows the user at
			// its current position.
			viewHolder.tv_follow.setOnClickListener(new MyOnClickListener(
					viewHolder.tv_follow, mediaId));

			// The listener captures the final bean, so the extras belong to the user shown when
			// the view was bound.
			viewHolder.mImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent clientIntent = new Intent(mContext,
							ClientDetailActivity.class);
					clientIntent.putExtra("mediaid", bean.getUserid());
					clientIntent.putExtra("logo", bean.getHeadpic());
					clientIntent.putExtra("username", bean.getNick_name());
					clientIntent.putExtra("fxurl", bean.getFxurl());
					clientIntent.putExtra("title", bean.getNick_name());
					clientIntent.putExtra("zhaiyao", bean.getSign());
					mContext.startActivity(clientIntent);
				}
			});

		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Holds the label and the user id from bind time, so the response updates the same TextView
	 * that was clicked.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private TextView tv_follow;
		private String mediaId;

		public MyOnClickListener(TextView tv_follow, String mediaId) {
			this.tv_follow = tv_follow;
			this.mediaId = mediaId;
		}

		@Override
		public void onClick(View v) {
			requestFollow(tv_follow, mediaId);
		}
	}

	protected void requestFollow(final TextView tv_follow, final String mediaId) {
		// An empty id, which is also the default when no id is stored, is treated as logged out.
		// The login prompt is shown and no request is made.
		final String userid = prefs.getString("id", "");
		if (TextUtils.isEmpty(userid)) {
			ToastTools.showToast(mContext, "请先登录!");
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs on its own thread. Only the label update goes back through
				// the handler, because views must be changed on the thread that owns them.
				final String response = HttpData.follow(userid, mediaId);
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The label changes only when statuses_code is "10001". Then a result_code
						// of "1" sets the followed text, "0" sets the follow text, and any other
						// value leaves the label as it was.
						if (JSONUtil.resolveJson(response, "statuses_code")
								.equals("10001")) {
							if (JSONUtil.resolveJson(response, "result_code")
									.equals("1")) {
								tv_follow.setText("已关注");
							} else if (JSONUtil
									.resolveJson(response, "result_code")
									.equals("0")) {
								tv_follow.setText("关注");
							}
						}
					}
				});
			}
		}).start();
	}

	class ViewHolder {
		ImageView mImg;
		TextView mText, tv_follow;
	}

}
