/*
 * Feeds a ListView with collected items, each row showing title, label, creation time, comment
 * count and up to two title pictures. getItemViewType sorts each item by its picture count into
 * one of three row layouts. getView inflates that layout only when no recycled row is passed in,
 * and caches the row's child views in a ViewHolder stored as its tag. Rows are then filled from
 * getItem, and images load through the shared ImageLoader. The item list is held by reference, so
 * setResult and add change what the list shows only after the caller triggers
 * notifyDataSetChanged.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.CollectBean_Data;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class CollectListAdapter extends BaseAdapter{
	Context context;
	List<CollectBean_Data> clientInfo;
	
    /**
     * Row type ids; ListView requires them to run from 0 to getViewTypeCount() - 1, so 0, 1 and 2
     * match the count of 3.
     */
    private static final int NO_PIC = 0;
    private static final int HAVE_ONE_PIC = 1;
    private static final int HAVE_TWO_PIC = 2;
    
    LayoutInflater inflater = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public CollectListAdapter(Context context, List<CollectBean_Data> clientInfo) {
		this.context = context;
		this.clientInfo = clientInfo;
		inflater = LayoutInflater.from(context);

		options = Options.getListOptions();
	}

	/**
	 * Swaps in a new list without notifying the view; the caller has to call notifyDataSetChanged
	 * afterwards.
	 */
	public void setResult(List<CollectBean_Data> result) {
		this.clientInfo = result;
	}

	@Override
	public int getCount() {
		return clientInfo == null ? 0 : clientInfo.size();
	}

	@Override
	public CollectBean_Data getItem(int position) {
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
	 * Appends in place to the held list, which is the same object the caller passed in, and does
	 * not redraw until notifyDataSetChanged.
	 */
	public void add(List<CollectBean_Data> infos) {
		clientInfo.addAll(infos);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	int type = getItemViewType(position);
        ViewHolder holder = null;
		// A null convertView means no recycled row exists; ListView only hands back rows of the
		// same view type, so a reused row already has the matching layout and holder.
		if (convertView == null) {

        	holder = new ViewHolder();
			switch (type) {
			case NO_PIC:
				convertView = View.inflate(context, R.layout.item_list_1, null);
				break;
			case HAVE_ONE_PIC:
				convertView = View.inflate(context, R.layout.item_list_2, null);
				break;
			case HAVE_TWO_PIC:
				convertView = View.inflate(context, R.layout.item_list_3, null);
				break;
			}

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_comments_count = (TextView) convertView.findViewById(R.id.tv_comments_count);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_ad_pic = (ImageView) convertView.findViewById(R.id.iv_ad_pic);
			holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

			CollectBean_Data bean = getItem(position);
			holder.tv_title.setText(bean.getTitle());
			holder.tv_label.setText(bean.getLabel());
			holder.tv_time.setText(bean.getCreate_time());
			holder.tv_comments_count.setText("评论  "+bean.getComments_count());
			// Only the first two pictures are shown; a list of three fills iv_image and iv_image2
			// and leaves the third out.
			if (bean.getTitle_pic().size()==1) {
				imageLoader.displayImage(bean.getTitle_pic().get(0).getPic_url(), holder.iv_image, options);
			}else if(bean.getTitle_pic().size()>1){
				imageLoader.displayImage(bean.getTitle_pic().get(0).getPic_url(), holder.iv_image, options);
				imageLoader.displayImage(bean.getTitle_pic().get(1).getPic_url(), holder.iv_image2, options);
			}
		return convertView;
    }

	@Override
    public int getItemViewType(int position){  
		int i = NO_PIC;
    	// Example: 0 pictures gives NO_PIC (item_list_1), 1 gives HAVE_ONE_PIC (item_list_2), and
    	// 3 gives HAVE_TWO_PIC (item_list_3).
    	if(getItem(position).getTitle_pic().size()!=0){
    		if (getItem(position).getTitle_pic().size()==1) {
				i = HAVE_ONE_PIC;
			}else if(getItem(position).getTitle_pic().size()>1){
				i = HAVE_TWO_PIC;
			}
    	}
        return i;  
    }  
	
	 @Override
	 public int getViewTypeCount() {  
	     return 3;
	 } 
    
    class ViewHolder{
    	TextView tv_title,tv_label,tv_time,tv_comments_count;
    	ImageView iv_image,iv_ad_pic,iv_image2;
    }

}
