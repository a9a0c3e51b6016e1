/*
 * Binds a list of topic entries (ZtDataChild) to rows of item_subject_list_list, each with a
 * title, an icon loaded through the shared ImageLoader and a horizontal strip of child items fed
 * by a fresh SubjectListAdapter for each row. The list is held by reference: the constructor or
 * setResult sets it and add grows it, and neither call refreshes the view, so callers still need
 * notifyDataSetChanged. Tapping a strip item opens NewsDetailsWebActivity with that child's
 * fields. Tapping the row layout or the fallback picture goes through skipSubjectDetail to
 * SubjectActivity.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.NewsDetailsWebActivity;
import com.zenmeza.dzdy.activity.SubjectActivity;
import com.zenmeza.dzdy.adapter.SubjectListAdapter;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.util.parser.ChildChild;
import com.zenmeza.dzdy.util.parser.ZtDataChild;
import com.zenmeza.dzdy.view.MyHorizontalScrollViewSubjectList;
import com.zenmeza.xingqudu.R;

import java.util.List;

/**
 * 专题列表 （列表类型）
 * 
 */
public class SubjectListListAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	Context context;
	/**
	 * The displayImage calls below need this singleton to be initialised before any row is bound,
	 * as ImgViewerActivity.onCreate does with its own configuration.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	List<ZtDataChild> clientInfo;
	/**
	 * Overwritten on every getView call, so it only refers to the strip adapter of the row bound
	 * most recently.
	 */
	private SubjectListAdapter mAdapter;


	/**
	 * Keeps the caller's list itself, so later changes to that list show up on the next refresh.
	 */
	public SubjectListListAdapter(Context context, List<ZtDataChild> result) {
		this.context = context;
		this.clientInfo = result;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
	}

	public void setResult(List<ZtDataChild> result) {
		this.clientInfo = result;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return clientInfo == null ? 0 : clientInfo.size();
	}

	@Override
	public ZtDataChild getItem(int position) {
		// Returns null for a null or empty list; otherwise position must lie in 0..size-1.
		return (clientInfo == null || clientInfo.size() == 0) ? null : clientInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends in place to the current list, which must be non-null and modifiable.
	 */
	public void add(List<ZtDataChild> infos) {
		clientInfo.addAll(infos);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// The result is discarded; every row uses the same layout.
		getItemViewType(position);
		ViewHolder holder;
		// A recycled row carries its ViewHolder in the view tag, so the findViewById lookups run
		// only once for each inflated row.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(context, R.layout.item_subject_list_list, null);
			holder.iv_subject_icon = (ImageView) contentView.findViewById(R.id.iv_subject_icon);
			holder.iv_zt_pic = (ImageView) contentView.findViewById(R.id.iv_zt_pic);
			holder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			holder.tv_label = (TextView) contentView.findViewById(R.id.tv_label);
			holder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
			holder.tv_comments_count = (TextView) contentView.findViewById(R.id.tv_comments_count);
			holder.iv_image = (ImageView) contentView.findViewById(R.id.iv_image);
			holder.iv_ad_pic = (ImageView) contentView.findViewById(R.id.iv_ad_pic);
			holder.iv_image2 = (ImageView) contentView.findViewById(R.id.iv_image2);
			holder.mHorizontalScrollView = (MyHorizontalScrollViewSubjectList) contentView.findViewById(R.id.id_horizontalScrollView);
			holder.rl_subject = (RelativeLayout) contentView.findViewById(R.id.rl_subject);
			
			holder.tv_total_time = (TextView) contentView.findViewById(R.id.tv_total_time);
			holder.tv_canyu = (TextView) contentView.findViewById(R.id.tv_canyu);
			holder.iv_pic = (ImageView) contentView
					.findViewById(R.id.iv_pic);
			holder.tv_type = (TextView) contentView.findViewById(R.id.tv_type);
			holder.tv_description = (TextView) contentView.findViewById(R.id.tv_description);
			holder.tv_num = (TextView) contentView.findViewById(R.id.tv_num);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// Final so that the listeners created below capture this row's entry; they are replaced on
		// every bind, so a recycled view never keeps an old row's target.
		final ZtDataChild bean = getItem(position);
		holder.tv_title.setText(bean.getTitle());
		//专题图标
		if (!TextUtils.isEmpty(bean.getIconimg())) {
			imageLoader.displayImage(bean.getIconimg(), holder.iv_subject_icon, options);
		} else {
			// Passing null still clears a recycled row's previous icon and shows whatever the
			// options define for an empty URI.
			imageLoader.displayImage(null, holder.iv_subject_icon, options);
		}
		//专题内容滑动图标
		mAdapter = new SubjectListAdapter(context, bean);
		// The strip is told the child count directly; an entry with zero children gets an empty
		// strip and falls back to the single picture below.
		holder.mHorizontalScrollView.initDatas(mAdapter, bean.getChildlist().size());
		holder.mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollViewSubjectList.OnItemClickListener()
		{
			@Override
			public void onClick(View view, int pos)
			{
				// pos indexes this row's childlist. For a label such as "a b", "labels" receives
				// ["a", "b"]. That extra is added only when the label is non-null, and "zhaiyao"
				// receives the label as well.
				ChildChild childChild = bean.getChildlist().get(pos);
				Intent intent = new Intent(context, NewsDetailsWebActivity.class);
				intent.putExtra("infoid", childChild.getInfoid());
				intent.putExtra("urldetails", childChild.getWeburl());

				String label = childChild.getLabel();
				intent.putExtra("title", childChild.getTitle());
				intent.putExtra("picurl", childChild.getPic_url());
				intent.putExtra("newslabel", label);
				intent.putExtra("fxurl", childChild.getFxurl());
				intent.putExtra("zhaiyao", childChild.getLabel());
				if (label != null) {
					String[] labels = label.split(" ");
					intent.putExtra("labels", labels);
				}
				intent.putExtra("commentsnum", childChild.getComments_count());

				context.startActivity(intent);
			}
		});
		
		// Hidden first because a recycled row may have shown it. It is shown again only when
		// childlist has size 0 and pic_url is non-empty.
		holder.iv_zt_pic.setVisibility(View.GONE);
		//如果没有专题内容 且图片不为空 默认展示一张图片
		if (bean.getChildlist().size() == 0 && !TextUtils.isEmpty(bean.getPic_url())) {
			holder.iv_zt_pic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(bean.getPic_url(), holder.iv_zt_pic, options);
		}
		holder.iv_zt_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				skipSubjectDetail(bean);
				
			}
		});
		holder.rl_subject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				skipSubjectDetail(bean);
			}
		});
		
		return contentView;
	}
	
	/**
	 * 跳转到专题详情界面
	 * @param itemBean
	 */
	private void skipSubjectDetail(ZtDataChild itemBean) {
		Intent subjectIntent = new Intent(context, SubjectActivity.class);
		// The topic id travels under the key "zjid" and the title under "maintitle".
		subjectIntent.putExtra("zjid", itemBean.getZtid());
		subjectIntent.putExtra("maintitle", itemBean.getTitle());
		context.startActivity(subjectIntent);
	}

	class ViewHolder {
		ImageView iv_subject_icon;
		ImageView iv_zt_pic;
		TextView tv_title;
		TextView tv_label;
		TextView tv_time;
		TextView tv_comments_count;
		ImageView iv_image, iv_ad_pic, iv_image2;
		TextView tv_description, tv_num; // 图片个数
		TextView tv_total_time;
		TextView tv_canyu;
		ImageView iv_pic;
		TextView tv_type;
		RelativeLayout rl_subject;
		
		MyHorizontalScrollViewSubjectList mHorizontalScrollView;

	}
}
