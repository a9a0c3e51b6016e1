/*
 * Binds a list of SubjectBean2.SubData items into item_subject2 rows, reusing each row's views
 * through a ViewHolder stored as the view tag. getView sets the title, label, time and comment
 * count, loads a picture when there is exactly one title picture, and shows a rotated attitude
 * mark only when the item has one. The list is held by reference, so add changes the caller's
 * list, and neither setResult nor add notifies the list view.
 */
package com.zenmeza.dzdy.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.HorizontalScrollViewAdapter;
import com.zenmeza.dzdy.bean.SubjectBean2;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.RotateTextView;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class SubjectInfoAdapter extends BaseAdapter {

    private HorizontalScrollViewAdapter mAdapter;
    Context context;
    LayoutInflater inflater = null;
    List<SubjectBean2.SubData> clientInfo;

    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public SubjectInfoAdapter(Context c,List<SubjectBean2.SubData> s)
    {
        context= c;
        clientInfo = s; 
        inflater = LayoutInflater.from(c);
        options = Options.getListOptions();
    }
    public void setResult(List<SubjectBean2.SubData> result){
        this.clientInfo = result;
    }
    public int getCount() {
        // A null list counts as empty, so no rows are shown before data arrives.
        return clientInfo==null ? 0: clientInfo.size();
    }

    @Override
    public SubjectBean2.SubData getItem(int position) {

        // Returns null only for a null or empty list; an out-of-range position throws from
        // List.get.
        return (clientInfo != null && clientInfo.size() != 0) ? clientInfo.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public void add(List<SubjectBean2.SubData> infos) {
        // Appends in place, so the list given to the constructor or setResult must be mutable; the
        // caller has to call notifyDataSetChanged afterwards.
        clientInfo.addAll(infos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        final ViewHolder holder;
        // Views are looked up only when a new row is inflated; a recycled row's holder comes back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_subject2, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_comments_count= (TextView) convertView.findViewById(R.id.tv_comments_count);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_label_mark = (RotateTextView) convertView.findViewById(R.id.tv_label_mark);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SubjectBean2.SubData bean = getItem(position);
        holder.tv_title.setText(bean.getTitle());

        holder.tv_label.setText(bean.getLabel());  // 标签
        holder.tv_time.setText(bean.getCreate_time());
        // A count of "5" shows as the fixed label, two spaces and 5.
        holder.tv_comments_count.setText("评论  " + bean.getComments_count());

        // The picture is loaded only when there is exactly one title picture. With none or
        // several, iv_image is cleared of what a recycled row showed before.
        if (bean.getTitle_pic().size() == 1){
            imageLoader.displayImage(bean.getTitle_pic().get(0).getPic_url(), holder.iv_image,options);
        } else {
            imageLoader.displayImage(null, holder.iv_image, options);
        }
        // The mark is hidden when the attitude is empty, so a recycled row does not keep the
        // previous item's mark; when shown, it is drawn rotated by -30 degrees.
        if(!TextUtils.isEmpty(bean.getAttitude())){
            holder.tv_label_mark.setVisibility(View.VISIBLE);
            holder.tv_label_mark.setText(bean.getAttitude());
            holder.tv_label_mark.setDegrees(-30);
        }else{
            holder.tv_label_mark.setVisibility(View.GONE);
        }


        



        return convertView;
    }

    /**
     * Holds one row's views, filled at inflation and read back from the tag on reuse.
     */
    class ViewHolder
    {
        TextView tv_title;
        TextView tv_label;
        TextView tv_time;
        TextView tv_comments_count;
        ImageView iv_image;
        RotateTextView tv_label_mark;


    }

}
