/*
 * Binds a list of ItemBean records to list-view rows and picks one of several row layouts from
 * each record's string type code. getItemViewType maps that code to a layout slot from 0 to 6.
 * getView inflates the slot's layout only when no recycled view is given, caches the child views
 * in a ViewHolder, then fills the fields the record's type needs. Subject rows host a horizontal
 * scroller: a tap on a child opens a web detail screen and starts a background analytics call, and
 * a tap on the header or image opens a subject detail or subject list screen depending on isgroup.
 * setResult and add change the shared backing list.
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
import com.zenmeza.dzdy.activity.SubjectListListActivity;
import com.zenmeza.dzdy.adapter.RecommendSubjectAdapter;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.bean.ItemChildBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.view.MyHorizontalScrollViewRecommend;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class RecommendAdapter2 extends BaseAdapter {
    /**
     * Layout slots returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1,
     * so the list view can keep a separate recycle pool for each slot.
     */
    private static final int NO_PIC = 0;
    private static final int HAVE_ADPIC = 1;
    private static final int HAVE_ONE_PIC = 2;
    private static final int HAVE_TWO_PIC = 3;
    private static final int HAVE_GALLERY = 4;
    private static final int HAVE_VIDEO = 5;// 视频类型
    private static final int HAVE_ATTITUDE = 6;// 态度和投票类型

    LayoutInflater inflater = null;

    Context context;
    List<ItemBean> clientInfo;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Replaced with a new RecommendSubjectAdapter each time a subject row is bound, so it only
     * ever refers to the subject row bound most recently.
     */
    private RecommendSubjectAdapter mAdapter;

    public RecommendAdapter2(Context context, List<ItemBean> clientInfo) {
        this.context = context;
        this.clientInfo = clientInfo;
        inflater = LayoutInflater.from(context);
        options = Options.getListOptions();
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setResult(List<ItemBean> result) {
        this.clientInfo = result;

    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the adapter shows no rows before data arrives.
        return clientInfo == null ? 0 : clientInfo.size();
    }

    @Override
    public ItemBean getItem(int position) {
        // Returns null only when the list is null or empty; any other out-of-range position throws
        // from List.get.
        return clientInfo != null && clientInfo.size() != 0 ? clientInfo
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the current list in place, so it needs a non-null, modifiable list, and any other
     * holder of the same list reference sees the new items.
     */
    public void add(List<ItemBean> infos) {

        clientInfo.addAll(infos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Because the list view recycles views per slot, a non-null convertView always comes from
        // this same layout slot, so its cached holder matches the layout.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Slot 3 (HAVE_TWO_PIC) has no case, and getItemViewType never returns it.
            switch (type) {

                case NO_PIC:// 无图/正常样式1
                    convertView = View.inflate(context, R.layout.item_list_1,
                            null);
                    break;
                case HAVE_ADPIC:// 大图样式
                    convertView = View.inflate(context, R.layout.item_list_4,
                            null);
                    break;
                case HAVE_ONE_PIC:// 单图样式2
                    convertView = View.inflate(context, R.layout.item_list_2,
                            null);
                    break;
                case HAVE_GALLERY:// 专题样式
                    convertView = View.inflate(context, R.layout.item_list_5,
                            null);

                    // Only the subject layout looks up these two views here, so in every other
                    // slot they stay null in the holder.
                    holder.iv_subject_icon = (ImageView) convertView
                            .findViewById(R.id.iv_subject_icon);
                    holder.iv_zt_pic = (ImageView) convertView
                            .findViewById(R.id.iv_zt_pic);
                    break;
                case HAVE_VIDEO:// 视频/VR样式
                    convertView = View.inflate(context,
                            R.layout.item_recommend_video_vr, null);
                    break;
                case HAVE_ATTITUDE:// 态度/投票样式
                    convertView = View.inflate(context,
                            R.layout.item_recommend_attitude, null);
                    break;

                default:
                    break;
            }
            // These lookups run for every layout; where a layout lacks an id, findViewById returns
            // null and that holder field stays null. The type branches below only touch the fields
            // their own layout provides.
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_comments_count = (TextView) convertView
                    .findViewById(R.id.tv_comments_count);
            holder.tv_rn = (TextView) convertView
                    .findViewById(R.id.tv_rn);
            holder.tv_rn.setText("");
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_ad_pic = (ImageView) convertView.findViewById(R.id.iv_ad_pic);

            holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
            holder.mHorizontalScrollView = (MyHorizontalScrollViewRecommend) convertView
                    .findViewById(R.id.id_horizontalScrollView);
            holder.rl_subject = (RelativeLayout) convertView
                    .findViewById(R.id.rl_subject);
            // 视频类型布局
            holder.tv_total_time = (TextView) convertView
                    .findViewById(R.id.tv_total_time);
            holder.tv_canyu = (TextView) convertView.findViewById(R.id.tv_canyu);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            // 态度投票类型
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_description = (TextView) convertView
                    .findViewById(R.id.tv_description);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding is chosen again by the raw type string rather than the slot, since several type
        // codes share one slot: "4", "5" and "9" all use slot 5, and "6" and "7" both use slot 6.
        final ItemBean bean = getItem(position);
        holder.tv_title.setText(bean.getTitle()); // 标题
        // Live, video and VR rows share a layout, so each branch sets the duration's visibility
        // itself; otherwise a recycled live row would keep it hidden for a video row.
        if (bean.getType().equals("5")) { // 直播
            holder.tv_type.setText("直播");
            holder.tv_total_time.setVisibility(View.GONE);
            holder.tv_canyu.setText(bean.getViews() + "浏览");
            imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);


        } else if (bean.getType().equals("4")) {// 视频
            holder.tv_type.setText("视频");
            holder.tv_total_time.setVisibility(View.VISIBLE);
            holder.tv_total_time.setText(bean.getPlaytime());
            holder.tv_canyu.setText(bean.getViews() + "浏览");
            imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);

        } else if (bean.getType().equals("9")) {// VR
            holder.tv_type.setText("VR");
            // 复用的直播条目会把时长隐藏
            holder.tv_total_time.setVisibility(View.VISIBLE);
            holder.tv_total_time.setText(bean.getPlaytime());
            holder.tv_canyu.setText(bean.getViews() + "浏览");
            imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);
        } else if (bean.getType().equals("6")) {// 态度
            imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);
            holder.tv_type.setText("我说");
            holder.tv_description.setText(bean.getContent());
            holder.tv_num.setText(bean.getAttitudecount() + "人参加");


        } else if (bean.getType().equals("7")) {// 投票

            imageLoader.displayImage(bean.getPic_url(), holder.iv_pic, options);
            holder.tv_type.setText("投票");
            holder.tv_description.setText(bean.getContent());
            holder.tv_num.setText(bean.getAttitudecount() + "人参加");

        } else if (bean.getType().equals("1")) {// 纯文字

            holder.tv_label.setText(bean.getCategory_name()); // 标签
            holder.tv_time.setText(bean.getTime()); // 时间
            // Shows the comment count after a fixed prefix and two spaces, e.g. 8 comments gives
            // "评论  8".
            holder.tv_comments_count.setText("评论  " + bean.getComments_count());  // 评论数


        } else if (bean.getType().equals("2")) {// 单图
            holder.tv_label.setText(bean.getCategory_name()); // 标签
            holder.tv_time.setText(bean.getTime()); // 时间
            holder.tv_comments_count.setText("评论  " + bean.getComments_count());  // 评论数
            imageLoader.displayImage(bean.getPic_url(), holder.iv_image,
                    options);
        } else if (bean.getType().equals("8")) {// 大图
            holder.tv_label.setText(bean.getCategory_name()); // 标签
            holder.tv_time.setText(bean.getTime()); // 时间
            holder.tv_comments_count.setText("评论  " + bean.getComments_count());  // 评论数
            imageLoader.displayImage(bean.getPic_url(), holder.iv_ad_pic,
                    options);
        } else if (bean.getType().equals("3")) {// 专题

            if (!TextUtils.isEmpty(bean.getIconimg())) {
                imageLoader.displayImage(bean.getIconimg(),
                        holder.iv_subject_icon, options);
            }
            // The scroller gets one entry for each child in the record's child list; the list's
            // size is read here, so a subject record must carry a non-null child list.
            mAdapter = new RecommendSubjectAdapter(context, bean);
            holder.mHorizontalScrollView.initDatas(mAdapter, bean
                    .getChildlist().size());
            holder.mHorizontalScrollView
                    .setOnItemClickListener(new MyHorizontalScrollViewRecommend.OnItemClickListener() {

                        @Override
                        public void onClick(View view, int position) {

                            ItemChildBean child = bean.getChildlist().get(position);
                            Intent intent = new Intent(context,
                                    NewsDetailsWebActivity.class);

                            intent.putExtra("infoid", child.getInfoid());

                            // Starts the analytics thread before the activity launch, so it runs
                            // whether or not the detail screen opens.
                            analyData(child.getInfoid());

                            intent.putExtra("urldetails", child.getWeburl());

                            String label = child.getLabel();
                            intent.putExtra("title", child.getTitle());
                            intent.putExtra("picurl", child.getPic_url());
                            intent.putExtra("newslabel", label);
                            intent.putExtra("fxurl", child.getFxurl());
                            intent.putExtra("zhaiyao", child.getLabel());
                            intent.putExtra("isredpacket", child.getRedpacket());
                            // The label is split on single spaces into the "labels" array, e.g.
                            // "tech news" becomes ["tech", "news"]. When the label is null, no
                            // "labels" extra is sent.
                            if (label != null) {
                                String[] labels = label.split(" ");
                                intent.putExtra("labels", labels);
                            }
                            intent.putExtra("commentsnum",
                                    child.getComments_count());
                            context.startActivity(intent);

                        }
                    });

            // Reset to hidden first because this view may be a recycled subject row whose picture
            // was shown. The picture is shown again only when style is "1", or when there are no
            // children and a picture URL exists.
            holder.iv_zt_pic.setVisibility(View.GONE);

            if (bean.getStyle().equals("1")) {// 显示专题图片样式
                holder.iv_zt_pic.setVisibility(View.VISIBLE);
                imageLoader.displayImage(bean.getPic_url(), holder.iv_zt_pic,
                        options);
            }

            if (bean.getChildlist().size() == 0
                    && !TextUtils.isEmpty(bean.getPic_url())) {
                holder.iv_zt_pic.setVisibility(View.VISIBLE);
                imageLoader.displayImage(bean.getPic_url(), holder.iv_zt_pic,
                        options);
            }

            // The picture and the header row run the same branch: isgroup "1" opens the subject
            // list, and any other value opens the single subject's detail.
            holder.iv_zt_pic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (bean.getIsgroup().equals("1")) {

                        skipSubjectList(bean);

                    } else {

                        skipSubjectDetail(bean);

                    }

                }
            });

            holder.rl_subject.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (bean.getIsgroup().equals("1")) {

                        skipSubjectList(bean);

                    } else {

                        skipSubjectDetail(bean);

                    }

                }
            });
        } else {
            holder.tv_label.setText(bean.getCategory_name()); // 标签
            holder.tv_time.setText(bean.getTime()); // 时间
            holder.tv_comments_count.setText("评论  " + bean.getComments_count());  // 评论数
        }

        return convertView;
    }

    // 专题详情
    private void skipSubjectDetail(ItemBean itemBean) {
        // Both subject screens receive the record's infoid as "zjid" and its title as "maintitle";
        // only the target activity differs.
        Intent subjectIntent = new Intent(context, SubjectActivity.class);
        subjectIntent.putExtra("zjid", itemBean.getInfoid());
        subjectIntent.putExtra("maintitle", itemBean.getTitle());
        context.startActivity(subjectIntent);
    }

    // 专题列表
    private void skipSubjectList(ItemBean itemBean) {
        Intent subjectIntent = new Intent(context, SubjectListListActivity.class);
        subjectIntent.putExtra("zjid", itemBean.getInfoid());
        subjectIntent.putExtra("maintitle", itemBean.getTitle());
        context.startActivity(subjectIntent);
    }

    /**
     * Caches the child views looked up once per inflated row, so a recycled row skips the
     * findViewById calls. Fields the row's layout does not contain stay null.
     */
    class ViewHolder {

        TextView tv_title, tv_num, tv_label, tv_time, tv_comments_count, tv_rn, tv_description, tv_canyu, tv_total_time, tv_type;
        ImageView iv_pic, iv_image, iv_image2, iv_ad_pic, iv_subject_icon, iv_zt_pic;
        MyHorizontalScrollViewRecommend mHorizontalScrollView;
        RelativeLayout rl_subject;

    }

    @Override
    public int getItemViewType(int position) {
        // Slot 0 is the default, so type "1" and any unmatched code both get the plain-text
        // layout; for example, type "8" maps to 1 and "9" maps to 5.
        int TYPE = 0;
        // Calls getItem and getType for each comparison, so a null item or a null type throws here
        // before getView runs.
        if (getItem(position).getType().equals("3")) {// 专题样式
            TYPE = 4;
        } else if (getItem(position).getType().equals("1")) {// 正常样式1

        } else if (getItem(position).getType().equals("2")) {// 单图样式2
            TYPE = 2;
        }
        else if (getItem(position).getType().equals("4")) {// 视频
            TYPE = 5;
        } else if (getItem(position).getType().equals("5")) {// 直播
            TYPE = 5;
        } else if (getItem(position).getType().equals("6")) {// 态度
            TYPE = 6;
        } else if (getItem(position).getType().equals("7")) {// 投票
            TYPE = 6;
        } else if (getItem(position).getType().equals("8")) {// 大图样式
            TYPE = 1;
        } else if (getItem(position).getType().equals("9")) {// VR
            TYPE = 5;
        }

        return TYPE;

    }

    @Override
    public int getViewTypeCount() {
        // Reports 7 slots, covering the values 0 to 6 that getItemViewType can return, including
        // the unused slot 3.
        return 7;
    }

    /**
     * Sends the record-view analytics call on a new thread so that the network request does not
     * block the click handler on the UI thread. Each call starts its own thread.
     */
    private void analyData(final String infoid) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpData.analyData(infoid);
            }
        }).start();
    }

    /**
     * Works like analyData, but reports through the subject variant of the HttpData call.
     */
    private void analyDataSubject(final String infoid) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpData.analyDataSubject(infoid);
            }
        }).start();
    }

}
