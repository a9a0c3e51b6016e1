/*
 * Feeds a ListView of home-feed items in four row layouts, chosen by whether the item has an ad
 * image URL and by how many title pictures it has. getView reuses recycled rows through a
 * ViewHolder tag and fills in the title, time, comment count and images. It also colors the title
 * from a per-item flag in the "config" SharedPreferences. It has no subject rows and no click
 * handling of its own. setResult and add change the held list without notifying, so the caller has
 * to call notifyDataSetChanged.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.ClientHomeInfo;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class HeadClientInfoAdapter2 extends BaseAdapter {
	Context context;
	List<ClientHomeInfo> clientInfo;
	
    /**
     * Type ids 0 to 3, matching getViewTypeCount() of 4 as ListView requires.
     */
    private static final int NO_PIC = 0;
    private static final int HAVE_ADPIC = 1;
    private static final int HAVE_ONE_PIC = 2;
    private static final int HAVE_TWO_PIC = 3;
    
    LayoutInflater inflater = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public HeadClientInfoAdapter2(Context context, List<ClientHomeInfo> clientInfo) {
		this.context = context;
		this.clientInfo = clientInfo;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
	}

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
		// Only a fresh row is inflated; a recycled row comes from a row of the same type and keeps
		// its layout and holder.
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
			}

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_comments_count = (TextView) convertView.findViewById(R.id.tv_comments_count);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.iv_ad_pic = (ImageView) convertView.findViewById(R.id.iv_ad_pic);
			holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

			ClientHomeInfo bean = getItem(position);
			holder.tv_title.setText(bean.getTitle());
			holder.tv_time.setText(bean.getCreate_time());
			holder.tv_comments_count.setText("评论  "+bean.getComments_count());
			// Only the first two pictures are shown; any beyond the second are left out.
			if (bean.getTitle_pic().size()==1) {
				imageLoader.displayImage(bean.getTitle_pic().get(0).getPic_url(), holder.iv_image, options);
			}else if(bean.getTitle_pic().size()>1){
				imageLoader.displayImage(bean.getTitle_pic().get(0).getPic_url(), holder.iv_image, options);
				imageLoader.displayImage(bean.getTitle_pic().get(1).getPic_url(), holder.iv_image2, options);
			}
			imageLoader.displayImage(bean.getAdimgurl(), holder.iv_ad_pic, options);
			
			// items already read are stored by infoid and shown with a gray title
			String infoid = bean.getInfoid();
			// The preferences are read on every bind; the key is the item's infoid, and a missing
			// key reads as false (unread).
			SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			boolean b = sp.getBoolean(infoid, false);
			// Both branches set a color because a recycled row would otherwise keep the color of
			// the item it showed before.
			if (b) {
				holder.tv_title.setTextColor(Color.GRAY);
			} else {
				holder.tv_title.setTextColor(Color.BLACK);
			}

		return convertView;
    }

	@Override
    public int getItemViewType(int position){  
		int i = NO_PIC;
    	// Example: an ad URL with one picture gives HAVE_ADPIC (item_list_4); no ad URL with two
    	// pictures gives HAVE_TWO_PIC (item_list_3); neither gives NO_PIC (item_list_1).
    	if(!TextUtils.isEmpty(getItem(position).getAdimgurl())||getItem(position).getTitle_pic().size()!=0){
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
	     return 4;
	 } 
    
    class ViewHolder{
    	TextView tv_title,tv_time,tv_comments_count;
    	ImageView iv_image,iv_ad_pic,iv_image2;
    }

}
