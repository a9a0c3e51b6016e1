/*
 * Binds short videos to rows with a cover image, title, play count and like count. The from
 * string, fixed at construction, picks which of two row layouts is inflated. Each count falls back
 * to a second bean field when the first is null. setResult and add change the data without
 * redrawing.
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
import com.zenmeza.xingqudu.R;

import java.util.List;

public class SmallVideoAdapter extends BaseAdapter {
	private Context context;
	private List<Data> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Must not be null, since getView calls equals on it; it stays fixed for the adapter's life,
	 * so every row uses one layout.
	 */
	private String from;

	public SmallVideoAdapter(Context context, List<Data> list, String from) {
		super();
		this.list = list;
		this.context = context;
		// Uses getListOptions1 rather than the getListOptions the other adapters use.
		this.options = Options.getListOptions1();
		this.from = from;
	}

	// listView需要重新加载数据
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
		return position;
	}

	// listView需要往下添加数据
	public void add(List<Data> infos) {
		list.addAll(infos);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// The layout is chosen only when inflating; a recycled view keeps its layout, which still
		// fits because from never changes.
		if (convertView == null) {
			holder = new ViewHodler();
			// from为"1"时使用item_small_video1布局
			if (from.equals("1")) {
				convertView = View
						.inflate(context, R.layout.item_small_video1, null);
			} else {
				convertView = View
						.inflate(context, R.layout.item_small_video, null);
			}
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_liulan = (TextView) convertView
					.findViewById(R.id.tv_liulan);
			holder.tv_canyu = (TextView) convertView
					.findViewById(R.id.tv_canyu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}

		String url = getItem(position).getImg();
		imageLoader.displayImage(url, holder.iv_pic, options);
		holder.tv_title.setText(getItem(position).getTitle());
		// For example, a null click with browse_count 35 gives "35次播放"; a non-null click wins even
		// when browse_count is set.
		if (getItem(position).getClick() != null) {
			holder.tv_liulan.setText(getItem(position).getClick() + "次播放");
		} else {
			holder.tv_liulan.setText(getItem(position).getBrowse_count()
					+ "次播放");
		}
		// The like count follows the same fallback: snapclick first, then snap_count.
		if (getItem(position).getsnapclick() != null) {
			holder.tv_canyu.setText(getItem(position).getsnapclick() + "赞");
		} else {
			holder.tv_canyu.setText(getItem(position).getSnap_count() + "赞");

		}

		return convertView;
	}

	class ViewHodler {
		private ImageView iv_pic;
		private TextView tv_title;
		private TextView tv_liulan;
		private TextView tv_canyu;
	}
}
