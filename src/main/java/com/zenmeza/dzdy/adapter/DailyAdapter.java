/*
 * Binds a list of accounts to rows showing nickname, signature, article count, avatar and a follow
 * icon. Tapping the icon when a user id is stored sends a follow request on a new thread. On a
 * "10001" status, the response's result code is applied to the tapped bean on the handler's
 * thread, and the list is then rebound. setResult and add change the data but do not refresh the
 * list themselves.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.DailyHaoBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class DailyAdapter extends BaseAdapter {
	private Context context;
	private List<DailyHaoBean> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * The no-argument Handler constructor binds this handler to the Looper of the thread that
	 * builds the adapter. request posts through it so bean updates and notifyDataSetChanged run
	 * there, not on the network thread.
	 */
	private Handler handler;

	public DailyAdapter(Context context, List<DailyHaoBean> list) {
		super();
		this.context = context;
		this.list = list;
		this.options = Options.getListOptions();
		this.handler = new Handler();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DailyHaoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// listView需要重新加载数据
	public void setResult(List<DailyHaoBean> result) {
		// Only swaps the reference, with no copy and no notify, so the caller must call
		// notifyDataSetChanged afterwards; later add calls append to this new list.
		this.list = result;
	}

	// listView需要往下添加数据
	public void add(List<DailyHaoBean> infos) {
		// Appends into the current list object, which is the one the caller passed in, so that
		// list grows too.
		list.addAll(infos);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_dailyhao, null);
			holder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_introduce = (TextView) convertView
					.findViewById(R.id.tv_introduce);
			holder.tv_fb = (TextView) convertView.findViewById(R.id.tv_fb);
			holder.iv_add_gz = (ImageView) convertView
					.findViewById(R.id.iv_add_gz);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DailyHaoBean bean = getItem(position);
		holder.tv_name.setText(bean.getNick_name());
		holder.tv_introduce.setText(bean.getSign());
		// For example, articles 12 shows "已发布12篇".
		holder.tv_fb.setText("已发布" + bean.getArticles() + "篇");
		imageLoader.displayImage(bean.getHeadpic(), holder.iv_icon, options);
		// isdy must not be null; any value other than "Y" or "N" leaves the icon from the recycled
		// row unchanged.
		if (bean.getIsdy().equals("Y")) {
			holder.iv_add_gz.setImageResource(R.drawable.img_already_gz);
		} else if (bean.getIsdy().equals("N")) {
			holder.iv_add_gz.setImageResource(R.drawable.img_add_gz);
		}
		// 被点击关注的用户的id
		final String mediaId = bean.getUserid();
		// The listener is replaced on every bind so it captures this row's bean and user id, not
		// those of the row the view was recycled from.
		holder.iv_add_gz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Preference.getUserid())) {
					ToastTools.showToast(context, "请先登录!");
				} else {
					request(mediaId, bean);
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		CircleImageView iv_icon;
		TextView tv_name, tv_introduce, tv_fb;
		ImageView iv_add_gz;
	}

	protected void request(final String mediaId, final DailyHaoBean bean) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String response = HttpData.follow(Preference.getUserid(),
						mediaId);
				// Any other status code leaves the bean and the icon untouched.
				if (JSONUtil.resolveJson(response, "statuses_code").equals(
						"10001")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// result_code为"0"表示已取消关注,"1"表示已关注
							// The state is written to the tapped account's bean; the rows are
							// then rebound, so the icon shows on whichever row holds it now.
							if (JSONUtil.resolveJson(response, "result_code")
									.equals("0")) {
								bean.setIsdy("N");
							} else if (JSONUtil.resolveJson(response,
									"result_code").equals("1")) {
								bean.setIsdy("Y");
							}
							notifyDataSetChanged();

						}
					});
				}

			}
		}).start();
	}

}
