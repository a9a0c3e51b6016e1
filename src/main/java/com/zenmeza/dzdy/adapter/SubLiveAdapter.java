/*
 * Binds a list of Data items to rows of the item_live_fragment layout and reuses each row's views
 * through a ViewHodler kept in the row's tag. getView fills the picture, avatar, title, name and
 * time, and it shows the play icon and share button only for items whose status is "21". The
 * avatar opens PersonInfoActivity, and the share button goes through CustomOnClickListener to
 * showShare. setResult and add change the data without refreshing, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.activity.PersonInfoActivity;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class SubLiveAdapter extends BaseAdapter {

    /**
     * Comes from Options.getListOptions and is used for both the picture load and the avatar load.
     */
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private List<Data> list;

    public SubLiveAdapter(Context context, List<Data> list) {
        this.list = list;
        this.context = context;
        options = Options.getListOptions();
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes the caller makes
     * to result show through getCount and getItem.
     */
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

    /**
     * Appends into whatever list the adapter holds at the moment, which may be the caller's own
     * list from the constructor or from setResult.
     */
    public void add(List<Data> infos) {
        list.addAll(infos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        final Data bean;
        // A row is inflated only when nothing is recycled; otherwise the holder saved by setTag is
        // reused, which is why every view below is reset on each bind.
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = View.inflate(context, R.layout.item_live_fragment, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_head_icon = (CircleImageView) convertView.findViewById(R.id.iv_head_icon);
            holder.iv_play_icon = (ImageView) convertView.findViewById(R.id.iv_play_icon);
            holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }

        String url = getItem(position).getImg();
        // Hiding the picture when the URL is empty also clears a picture that a recycled row left
        // visible.
        if (TextUtils.isEmpty(url)) {
            holder.iv_pic.setVisibility(View.GONE);
        } else {
            holder.iv_pic.setVisibility(View.VISIBLE);
            imageLoader.displayImage(url, holder.iv_pic, options);
        }
        // Both branches set visibility, so a recycled row never keeps the play icon or share
        // button of its previous item.
        if (getItem(position).getStatus().equals("21")) {
            holder.iv_play_icon.setVisibility(View.VISIBLE);
            holder.tv_share.setVisibility(View.VISIBLE);
        } else {
            holder.iv_play_icon.setVisibility(View.GONE);
            holder.tv_share.setVisibility(View.GONE);
        }
        imageLoader.displayImage(getItem(position).getAvatar(), holder.iv_head_icon, options);
        holder.tv_content.setText(getItem(position).getTitle());
        holder.tv_name.setText(getItem(position).getUsername());
        holder.tv_time.setText(getItem(position).getAddtime());

        // A fresh listener is attached on every bind, so the share button always refers to the
        // item now shown and not to the one the row was built for.
        holder.tv_share.setOnClickListener(new CustomOnClickListener(getItem(position)));
        // bean is final so that the anonymous avatar listener below can capture it.
        bean = getItem(position);

        holder.iv_head_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent clientIntent = new Intent(context, PersonInfoActivity.class);
                // The user id is passed under the "mediaid" extra key.
                clientIntent.putExtra("mediaid", bean.getUserid());
                context.startActivity(clientIntent);
            }
        });
        return convertView;
    }

    class ViewHodler {
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_name;
        private ImageView iv_pic;
        private TextView tv_status;
        CircleImageView iv_head_icon;
        private ImageView iv_play_icon;
        private TextView tv_share;
    }

    class CustomOnClickListener implements View.OnClickListener {
        private Data bean;

        public CustomOnClickListener(Data bean) {
            super();
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            showShare(bean);
        }
    }

    /**
     * Opens the share dialog for one item, with the username as title and the item title as text.
     * The item's share URL serves as the title link, the link and the site link alike.
     */
    public void showShare(Data data) {
        OnekeyShare oks = new OnekeyShare();
        String url = data.getFxurl();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(data.getUsername());
        // 标题的链接
        oks.setTitleUrl(url);
        oks.setText(data.getTitle());

        // When the item has no picture, a fixed logo URL is shared instead, so every share carries
        // an image.
        oks.setImageUrl(TextUtils.isEmpty(data.getImg()) ? "http://static.app.example/images/logo250.png"
                : data.getImg());
        oks.setUrl(url);
        oks.setComment("分享");
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setVenueName(context.getString(R.string.app_name));
        // 启动分享GUI
        oks.show(context);

    }
}
