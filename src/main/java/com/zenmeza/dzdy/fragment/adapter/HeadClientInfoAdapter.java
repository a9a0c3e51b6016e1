/*
 * Feeds a home-feed ListView whose rows come in five layouts: plain text, an ad picture, one or
 * two title pictures, and a subject row with a horizontal gallery of child items. getItemViewType
 * picks the layout from the item's cornermark, ad image URL and picture count. getView inflates
 * that layout only for a fresh row and caches its views in a ViewHolder tag. Binding fills text
 * and images for every row. For subject rows it also builds a HorizontalScrollViewAdapter and
 * click listeners that open SubjectActivity or NewsDetailsWebActivity, and each click first passes
 * the opened id to HttpData on its own background thread.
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
import com.zenmeza.dzdy.adapter.HorizontalScrollViewAdapter;
import com.zenmeza.dzdy.bean.Childlist;
import com.zenmeza.dzdy.bean.ClientHomeInfo;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.MyHorizontalScrollView;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class HeadClientInfoAdapter extends BaseAdapter {
	Context context;
	List<ClientHomeInfo> clientInfo;
	
    /**
     * Type ids 0 to 4, matching getViewTypeCount() of 5 as ListView requires.
     */
    private static final int NO_PIC = 0;
    private static final int HAVE_ADPIC = 1;
    private static final int HAVE_ONE_PIC = 2;
    private static final int HAVE_TWO_PIC = 3;
    private static final int HAVE_GALLERY = 4;
    
    LayoutInflater inflater = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	/**
	 * Holds only the gallery adapter built by the most recent subject-row bind; each such bind
	 * replaces it.
	 */
	private HorizontalScrollViewAdapter mAdapter;

	public HeadClientInfoAdapter(Context context, List<ClientHomeInfo> clientInfo) {
		this.context = context;
		this.clientInfo = clientInfo;
		inflater = LayoutInflater.from(context);

		options = Options.getListOptions();
	}

	/**
	 * Replaces the list reference without notifying; the caller has to call notifyDataSetChanged
	 * for the view to follow.
	 */
	public void setResult(List<ClientHomeInfo> result) {
		this.clientInfo = result;
	}

	@Override
	public int getCount() {
		return clientInfo == null ? 0 : clientInfo.size();
	}

	@Override
	public ClientHomeInfo getItem(int position) {
		if (clientInfo == null|| clientInfo.size() == 0) {
			return null;
		} else {
			return clientInfo.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Appends in place to the caller's list, with no redraw until notifyDataSetChanged.
	 */
	public void add(List<ClientHomeInfo> infos) {
		clientInfo.addAll(infos);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int type = getItemViewType(position);
        ViewHolder holder = null;
		if (convertView == null) {

        	holder = new ViewHolder();
			switch (type) {
			case NO_PIC:
				convertView = View.inflate(context, R.layout.item_list_1, null);
				break;
			case HAVE_ADPIC:
				convertView = View.inflate(context, R.layout.item_list_4, null);
				break;
			case HAVE_ONE_PIC:
				convertView = View.inflate(context, R.layout.item_list_2, null);
				break;
			case HAVE_TWO_PIC:
				convertView = View.inflate(context, R.layout.item_list_3, null);
				break;
			// iv_subject_icon is looked up only for the gallery layout, so in the other four row
			// types that holder field stays null.
			case HAVE_GALLERY:
				convertView = View.inflate(context, R.layout.item_list_5, null);
				holder.iv_subject_icon = (ImageView) convertView.findViewById(R.id.iv_subject_icon);
				break;
			}

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.tv_rn = (TextView) convertView.findViewById(R.id.tv_rn);
			holder.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
			// tv_rn is cleared once, when the row is created; later binds never set it, so it
			// stays empty on reuse.
			holder.tv_rn.setText("");
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_comments_count = (TextView) convertView.findViewById(R.id.tv_comments_count);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_ad_pic = (ImageView) convertView.findViewById(R.id.iv_ad_pic);
			holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
			holder.mHorizontalScrollView =(MyHorizontalScrollView) convertView.findViewById(R.id.id_horizontalScrollView);
			holder.rl_subject =  (RelativeLayout) convertView.findViewById(R.id.rl_subject);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

			// The item is final so the click listeners below can read it after getView returns.
			final ClientHomeInfo bean = getItem(position);
			holder.tv_title.setText(bean.getTitle());
			holder.tv_label.setText(bean.getCategory_name());
			holder.tv_time.setText(bean.getCreate_time());
			holder.tv_click.setText(bean.getClick());
			holder.tv_comments_count.setText(bean.getComments_count());
			if (bean.getTitle_pic().size()==1) {
				imageLoader.displayImage(bean.getTitle_pic().get(0).getPic_url(), holder.iv_image, options);
			}else if(bean.getTitle_pic().size()>1){
				imageLoader.displayImage(bean.getTitle_pic().get(0).getPic_url(), holder.iv_image, options);
				imageLoader.displayImage(bean.getTitle_pic().get(1).getPic_url(), holder.iv_image2, options);
			}
			imageLoader.displayImage(bean.getAdimgurl(), holder.iv_ad_pic, options);
			
			// cornermark "3" marks a subject item with a horizontal gallery of child news
			if (bean.getCornermark().equals("3")) {
				if (!TextUtils.isEmpty(bean.getIconimg())) {
					imageLoader.displayImage(bean.getIconimg(), holder.iv_subject_icon, options);
				}
				// A new adapter is built on every bind, so a recycled gallery row shows the
				// children of the item now bound; initDatas is given the child count.
				mAdapter = new HorizontalScrollViewAdapter(context,bean);
				holder.mHorizontalScrollView.initDatas(mAdapter,bean.getChildlist().size());
				
				// Setting the listener on each bind replaces the previous one, so a recycled row
				// opens the subject it now shows.
				holder.rl_subject.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent subjectIntent = new Intent(context, SubjectActivity.class);
						subjectIntent.putExtra("zjid", bean.getInfoid());
						subjectIntent.putExtra("maintitle", bean.getTitle());
						// The tracking call runs on its own thread, so startActivity does not wait
						// for it.
						analyDataSubject(bean.getInfoid());
						context.startActivity(subjectIntent);
					}
				});
				holder.mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener()
				{
					@Override
					public void onClick(View view, int position)
					{
						// This position is the gallery's index into getChildlist() and shadows the
						// row position of getView.
						Childlist child= bean.getChildlist().get(position);
						Intent intent = new Intent(context,
								NewsDetailsWebActivity.class);
						intent.putExtra("infoid", child.getInfoid()); 
						analyData(child.getInfoid());

						intent.putExtra("urldetails", child.getWeburl());
						String label = child.getLabel();
						intent.putExtra("title", child.getTitle());

						// Takes the child's first picture; a child without one sends none.
						intent.putExtra("picurl", child.getTitle_pic().isEmpty() ? "" : child.getTitle_pic().get(0).getPic_url());
						intent.putExtra("newslabel", label);
						intent.putExtra("fxurl", child.getFxurl());
						intent.putExtra("zhaiyao", child.getZhaiyao());
						intent.putExtra("isredpacket", child.getRedpacket());
						// Labels are split on single spaces, e.g. "tech phone" becomes ["tech",
						// "phone"]; a null label sends no labels extra.
						if (label != null) {
							String[] labels = label.split(" ");
							intent.putExtra("labels", labels);
						}
						intent.putExtra("commentsnum", child.getComments_count());

						context.startActivity(intent);
					}
				});
			}

		return convertView;
    }

	@Override
    public int getItemViewType(int position){  
		int i = NO_PIC;
    	// Precedence: cornermark "3" wins over everything, then a non-empty ad URL, then the
    	// picture count. E.g. an item with an ad URL and two pictures is HAVE_ADPIC, and one with
    	// neither is NO_PIC.
    	if (getItem(position).getCornermark().equals("3")) {
    		i = HAVE_GALLERY;
		}else if(!TextUtils.isEmpty(getItem(position).getAdimgurl())||getItem(position).getTitle_pic().size()!=0){
    		if (!TextUtils.isEmpty(getItem(position).getAdimgurl())) {
    			i = HAVE_ADPIC;
    		}else if(TextUtils.isEmpty(getItem(position).getAdimgurl())&&getItem(position).getTitle_pic().size()==1){
    			i = HAVE_ONE_PIC;
    		}else if(TextUtils.isEmpty(getItem(position).getAdimgurl())&&getItem(position).getTitle_pic().size()>1){
    			i = HAVE_TWO_PIC;
    		}
    	}
        return i;  
    }  
	
	 @Override
	 public int getViewTypeCount() {  
	     return 5;
	 } 
    
    class ViewHolder{
    	TextView tv_title,tv_label,tv_time,tv_comments_count,tv_rn,tv_click;
    	ImageView iv_image,iv_ad_pic,iv_image2;
    	MyHorizontalScrollView mHorizontalScrollView;
    	ImageView iv_subject_icon;
    	RelativeLayout rl_subject;
    }
    
    /**
     * A new thread is started per click to call HttpData, which keeps the call off the UI thread;
     * nothing waits for or reads its result.
     */
    private void analyData(final String infoid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpData.analyData(infoid);
			}
		}).start();
	}
    private void analyDataSubject(final String infoid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpData.analyDataSubject(infoid);
			}
		}).start();
	}

}
