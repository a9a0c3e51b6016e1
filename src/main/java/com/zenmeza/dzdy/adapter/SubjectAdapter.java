/*
 * Binds TopicBean.Data items to item_subject rows, each with an avatar, an optional picture, text,
 * name, time, a ding count and praise and forward buttons. The praise icon comes from a per-item
 * flag stored in SharedPreferences under the item's infoid. Tapping praise when the flag is "1"
 * only shows a toast; otherwise requestDianZan sends the vote on a worker thread. On success it
 * bumps the count, stores the flag and refreshes the list. The forward button opens showShare, and
 * setResult and add change the data without refreshing.
 */
package com.zenmeza.dzdy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zenmeza.dzdy.bean.TopicBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.SharedPreferencesUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {
    private Context context;
    private List<TopicBean.Data> list;
    /**
     * Both praise icons are loaded once in the constructor and then swapped onto the praise label
     * as each item's flag requires.
     */
    private Drawable praise_praised, praise_default;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public SubjectAdapter(Context context, List<TopicBean.Data> list) {
        this.context = context;
        this.list = list;
        praise_praised = context.getResources().getDrawable(R.drawable.icon_dianzan_sele);
        praise_default = context.getResources().getDrawable(R.drawable.icon_dianzan);
        // setBounds is needed because setCompoundDrawables draws a drawable only within bounds
        // already set; here the bounds are each icon's minimum size.
        praise_praised.setBounds(0, 0, praise_praised.getMinimumWidth(), praise_praised.getMinimumHeight());
        praise_default.setBounds(0, 0, praise_default.getMinimumWidth(), praise_default.getMinimumHeight());

    }

    public void setResult(List<TopicBean.Data> result) {
        this.list = result;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TopicBean.Data getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void add(List<TopicBean.Data> infos) {
        list.addAll(infos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler holder;
        final TopicBean.Data bean;
        // Views are looked up once per inflated row and kept in the holder stored as the row's
        // tag.
        if (convertView == null) {
            holder = new ViewHodler();
            convertView = View.inflate(context, R.layout.item_subject, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_head_icon = (CircleImageView) convertView.findViewById(R.id.iv_head_icon);
            holder.praiseTv = (TextView) convertView.findViewById(R.id.moment_item_praise);

            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        imageLoader.displayImage(getItem(position).getUser_pic(), holder.iv_head_icon, options);
        if (TextUtils.isEmpty(getItem(position).getPic_url())) {
            holder.iv_pic.setVisibility(View.GONE);
        } else {
            holder.iv_pic.setVisibility(View.VISIBLE);
            imageLoader.displayImage(getItem(position).getPic_url(), holder.iv_pic, options);
        }
        holder.tv_content.setText(getItem(position).getText());
        holder.tv_name.setText(getItem(position).getUsername());
        holder.tv_time.setText(getItem(position).getCreate_time());
        // The ding value is a string and is shown as it is; requestDianZan later parses it as an
        // integer.
        holder.praiseTv.setText(getItem(position).getDing());
        // The forward label is looked up on every bind instead of at inflation, so it always
        // belongs to this row's view.
        holder.forwardTv = (TextView) convertView.findViewById(R.id.moment_item_forward);
        bean = getItem(position);
        // Both branches set the icon, so a recycled row does not keep the praised icon of a
        // previous item.
        if (isDianZan(getItem(position).getInfoid())) {
            holder.praiseTv.setCompoundDrawables(praise_praised, null, null, null);
        } else {
            holder.praiseTv.setCompoundDrawables(praise_default, null, null, null);
        }
        holder.praiseTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The flag is read again at click time, so a vote stored after the row was bound
                // still blocks a second request.
                if (isDianZan(bean.getInfoid())) {
                    ToastTools.showToast(context, "已经赞过!");
                } else {
                    requestDianZan(bean);
                }
            }
        });

        holder.forwardTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShare(bean);
            }
        });
        return convertView;
    }

    class ViewHodler {
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_name;
        private ImageView iv_pic;
        private CircleImageView iv_head_icon;
        private TextView praiseTv, forwardTv;
    }

    /**
     * Shares the topic with a fixed share string as title and the topic text with the share URL
     * appended directly as text. The same URL serves as the title link, the link and the site
     * link.
     */
    private void showShare(TopicBean.Data bean) {
        OnekeyShare oks = new OnekeyShare();
        String url = bean.getFxurl();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The title string comes from the com.lightsky.video R class, not from this app's R.
        oks.setTitle(context.getString(com.lightsky.video.R.string.share));
        // 标题的链接
        oks.setTitleUrl(url);
        oks.setText(bean.getText() + url);

        // Falls back to a fixed logo URL when the topic has no picture.
        oks.setImageUrl(TextUtils.isEmpty(bean.getPic_url()) ? "http://static.app.example/images/logo250.png"
                : bean.getPic_url());
        oks.setUrl(url);
        oks.setComment("分享");
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setVenueName(context.getString(R.string.app_name));
        // 启动分享GUI
        oks.show(context);

    }

    /**
     * An item counts as praised only when the preference under its infoid equals "1"; a missing
     * key yields the default "" and so false.
     */
    private boolean isDianZan(String id) {
        if (SharedPreferencesUtils.getString(context, id, "").equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * The network call runs on a worker thread. The count and preference updates are posted back
     * to the main thread, because views may only be touched on the UI thread.
     */
    private void requestDianZan(final TopicBean.Data bean) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sends the item's infoid with "1" as the second argument; an empty result changes
                // nothing.
                String result = HttpData.snippetDingOrCai(bean.getInfoid(), "1");
                if (!TextUtils.isEmpty(result)) {
                    String code = JSONUtil.resolveJson(result, "statuses_code");
                    // Only status code "10001" counts as success, and any other code leaves the
                    // count and flag as they were. For example, a ding of "7" is parsed,
                    // incremented and stored as "8".
                    if (code.equals("10001")) {
                        int dingCount = Integer.parseInt(bean.getDing());
                        int dingCountAfter = dingCount + 1;
                        final String dingStr = String.valueOf(dingCountAfter);
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                // The rows are rebound from the stored count and flag, so a
                                // recycled row shows its own item.
                                bean.setDing(dingStr);
                                SharedPreferencesUtils.putString(context, bean.getInfoid(), "1");
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
