/*
 * Shows one item's detail with its comment list below. onCreate reads the "infoid" extra, and
 * requestData fetches the detail on a worker thread. The response goes back to the main thread
 * through handler, where setData fills the header and starts the first comment load. Comment pages
 * come from ContentTask, which reads the shared currentPage field and either replaces the
 * adapter's list (type 1, refresh) or appends to it (type 2, load more). The XListView refresh and
 * load-more callbacks reset or advance currentPage before starting a task, and the write and share
 * buttons act only once bean has been loaded.
 */
package com.zenmeza.dzdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.bean.DetailBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.dzdy.view.CircleImageView;
import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.xingqudu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ISayActivity extends Activity implements XListView.IXListViewListener,
        View.OnClickListener {

    private XListView mAdapterView = null;
    private StaggeredAdapter mAdapter = null;
    private int currentPage = 1;
    /**
     * This task is never executed, so its status is PENDING and the first AddItemToContainer call
     * passes the RUNNING check. Each call then replaces it with a fresh task, because an AsyncTask
     * can run only once.
     */
    ContentTask task = new ContentTask(this, 2);
    /**
     * parseNewsJSON reassigns this to the most recently parsed page.
     */
    List<Comment> commentList = new LinkedList<Comment>();
    private Handler handler;
    private ImageView iv_pic;
    private ImageView iv_collect;
    private ImageView iv_back;
    private ImageView iv_share;
    private TextView tv_title;
    private TextView tv_description;
    private FrameLayout fl_comments;
    private TextView et_comments;
    private String infoid;
    /**
     * Comment rows cycle through these background colours; getView shows how a position maps to a
     * colour.
     */
    private int[] colors = new int[] { 0xFFF09499, 0xFFEDBA45, 0xFF96CEF1,
            0xFFC970EE, 0xFFA0DE61 };
    DetailBean bean;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pull_to_refresh_sample);
        handler = new Handler();
        options = Options.getListOptions();
        mAdapterView = (XListView) findViewById(R.id.list);
        mAdapterView.setPullLoadEnable(true);
        mAdapterView.setXListViewListener(this);
        initView();
        // This is read before requestData, because the detail request needs the id.
        infoid = getIntent().getStringExtra("infoid");
        requestData();
    }

    private void requestData() {
        // The network call stays off the main thread. Only setData, which touches views, is posted
        // back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = HttpData.getdetail(infoid, "1");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setData(response);
                    }
                });
            }
        }).start();
    }

    private void setData(String response) {
        // Only flag 1 parses and shows the response. Any other value leaves the header empty and
        // bean null, so onClick keeps ignoring everything but back.
        int flag = StringUtils.isEnabled(this, response);
        switch (flag) {
        case 1:
            bean = ApiParser.parseDetailBean(response);
            imageLoader.displayImage(bean.getPic_url(), iv_pic, options);
            tv_title.setText(bean.getTitle());
            tv_description.setText(bean.getContent());
            // The first comment load uses type 1, so ContentTask creates mAdapter here. Later
            // type-2 loads rely on it already existing.
            AddItemToContainer(currentPage, 1);
            break;

        default:
            break;
        }
    }

    private void initView() {
        et_comments = (TextView) findViewById(R.id.et_comments);
        fl_comments = (FrameLayout) findViewById(R.id.fl_comments);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        // The bottom comment box is hidden on this screen. iv_collect shows a write icon instead,
        // and onClick uses it to open the comment editor.
        et_comments.setVisibility(View.INVISIBLE);
        fl_comments.setVisibility(View.INVISIBLE);
        iv_collect.setImageResource(R.drawable.img_write_icon);
        iv_back.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        View headerView = View.inflate(this, R.layout.view_header_comments,
                null);

        iv_pic = (ImageView) headerView.findViewById(R.id.iv_pic);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_description = (TextView) headerView
                .findViewById(R.id.tv_description);

        // The header sits above the adapter rows and holds the picture, title and description that
        // setData fills.
        mAdapterView.addHeaderView(headerView);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 and replaces the list (type 1).
        currentPage = 1;
        AddItemToContainer(currentPage, 1);
    }

    @Override
    public void onLoadMore() {
        // currentPage is advanced before the task starts because doInBackground reads the field
        // itself rather than taking a parameter.
        currentPage++;
        AddItemToContainer(currentPage, 2);
    }

    private void AddItemToContainer(int pageindex, int type) {
        // At most one load runs at a time, and a call made while a task is RUNNING starts nothing.
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            task = new ContentTask(this, type);
            task.execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Until the detail has loaded only the back button acts.
        if (bean == null && v.getId() != R.id.iv_back) {
            return;
        }
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.iv_share:
            showShare();
            break;
        case R.id.iv_collect:
            // This opens the editor with this item's id and the caller's position, then closes
            // this screen. After a submit, the editor reopens ISayActivity.
            Intent it = new Intent(this, ISayCommentActivity.class);
            it.putExtra("infoid", bean.getInfoid());
            it.putExtra("position", getIntent().getIntExtra("position", 0));
            it.putExtra("say", true);
            startActivity(it);
            finish();
            break;

        default:
            break;
        }
    }

    public void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // One URL serves as the title link, the content link and the site link.
        final String url = bean.getFxurl();
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(bean.getTitle());
        oks.setTitleUrl(url);
        oks.setText(bean.getContent());
        // A fixed logo image URL is used when the item has no picture.
        oks.setImageUrl(!TextUtils.isEmpty(bean.getPic_url()) ? bean
                .getPic_url() : "http://media.example/images/logo250.png");
        oks.setUrl(url);

        oks.setComment("分享");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setVenueName(getString(R.string.app_name));

        oks.show(this);
    }

    /**
     * 评论列表的Adapter，第0项为发表评论入口，其后为评论
     */
    public class StaggeredAdapter extends BaseAdapter {
        private Context mContext;
        private List<Comment> mInfos;
        private XListView mListView;

        /**
         * The adapter keeps the given list object itself, so addItemLast appends to the same list
         * the caller passed in.
         */
        public StaggeredAdapter(Context context, XListView xListView,
                List<Comment> infos) {
            mContext = context;
            mInfos = infos;
            mListView = xListView;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Type 0 (position 0) is the write entry inflated from item_say, and type 1 is a
            // comment row from infos_list. The same child lookups run for both layouts, but only
            // comment rows use the results.
            int itemViewType = getItemViewType(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                switch (itemViewType) {
                case 0:
                    convertView = View.inflate(mContext, R.layout.item_say, null);
                    break;

                case 1:
                    convertView = View.inflate(mContext, R.layout.infos_list,
                            null);
                    break;
                }
                holder.title = (TextView) convertView
                        .findViewById(R.id.news_title);
                holder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.tv_username = (TextView) convertView
                        .findViewById(com.lightsky.video.R.id.tv_username);
                holder.iv_head_icon = (CircleImageView) convertView
                        .findViewById(R.id.iv_head_icon);
                holder.ll_bg = (RelativeLayout) convertView
                        .findViewById(R.id.ll_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 第0项点击进入发表评论
            if (position == 0) {
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(ISayActivity.this,
                                ISayCommentActivity.class);
                        it.putExtra("infoid", bean.getInfoid());
                        it.putExtra("position",
                                getIntent().getIntExtra("position", 0));
                        it.putExtra("say", true);
                        startActivity(it);
                        finish();
                    }
                });
            } else {
                // Adapter position p shows comment p-1 because position 0 is the write entry; for
                // example, position 1 shows the first comment.
                holder.title.setText(mInfos.get(position - 1).getComment_text());
                holder.tv_username
                        .setText(mInfos.get(position - 1).getUsername());
                holder.tv_time.setText(mInfos.get(position - 1)
                        .getCreate_time());
                imageLoader.displayImage(mInfos.get(position - 1)
                        .getUser_head_url(), holder.iv_head_icon, options);
                // Rows cycle through the five colours. Position 1 gets colors[0] and position 4
                // gets colors[3], position 5 (5 % 5 = 0) gets colors[4], and position 6 starts
                // again at colors[0].
                switch (position % 5) {
                case 0:
                    holder.ll_bg.setBackgroundColor(colors[4]);
                    break;

                case 1:
                    holder.ll_bg.setBackgroundColor(colors[0]);
                    break;
                case 2:
                    holder.ll_bg.setBackgroundColor(colors[1]);
                    break;
                case 3:
                    holder.ll_bg.setBackgroundColor(colors[2]);
                    break;
                case 4:
                    holder.ll_bg.setBackgroundColor(colors[3]);
                    break;

                default:
                    break;
                }
            }

            return convertView;
        }

        @Override
        public int getCount() {
            // The extra row is the write entry, so an empty comment list still shows one row.
            return mInfos.size() + 1;
        }

        @Override
        public Object getItem(int parent) {
            return mInfos.get(parent);
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        /**
         * This appends to whichever list is held now, which after setResult is the list passed
         * there.
         */
        public void addItemLast(List<Comment> datas) {
            mInfos.addAll(datas);
        }

        /**
         * 替换数据
         * 
         * @param result
         */
        public void setResult(List<Comment> result) {
            // This swaps the reference rather than copying contents, and the caller must follow it
            // with notifyDataSetChanged.
            mInfos = result;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        class ViewHolder {
            TextView title, tv_username, tv_time;
            CircleImageView iv_head_icon;
            RelativeLayout ll_bg;

        }
    }

    /**
     * 异步加载类
     */
    private class ContentTask extends AsyncTask<Void, Void, List<Comment>> {

        private Context mContext;
        private int mType = 1;// 1表示新加载数据，2表示加载更多

        public ContentTask(Context context, int type) {
            super();
            mContext = context;
            mType = type;
        }

        @Override
        protected List<Comment> doInBackground(Void... params) {
            List<Comment> result = null;
            try {
                // This reads the outer currentPage at run time and needs bean, which setData
                // assigns before it starts the first task.
                String jsonResult = HttpData.getcommentlist(currentPage + "",
                        bean.getInfoid());
                String status_code = JSONUtil.resolveJson(jsonResult,
                        "statuses_code");
                // A status of "10000" yields no result, and any other status is parsed as a page
                // of comments.
                if (!status_code.equals("10000")) {
                    result = parseNewsJSON(jsonResult);
                }
            } catch (IOException e) {
                // An IOException from parsing also leaves result null.
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<Comment> result) {
            super.onPostExecute(result);
            // A null result from a failed or skipped load becomes an empty list, so the branches
            // below need no null handling.
            if (result == null) {
                result = new ArrayList<Comment>();
            }

            if (mType == 1) {

                // The first type-1 load creates the adapter, and later refreshes reuse it with the
                // new list.
                if (mAdapter == null) {
                    mAdapter = new StaggeredAdapter(getApplicationContext(),
                            mAdapterView, result);
                    mAdapterView.setAdapter(mAdapter);
                } else {
                    mAdapter.setResult(result);
                    mAdapter.notifyDataSetChanged();
                }
                // This ends the pull-to-refresh state whether or not any comments arrived.
                mAdapterView.stopRefresh();

            } else if (mType == 2) {
                // The load-more footer is stopped first. An empty page then shows a "no more
                // comments" toast and leaves the list unchanged.
                mAdapterView.stopLoadMore();
                if (result == null || result.size() == 0) {
                    ToastTools.showToast(getApplicationContext(), "没有更多评论了!");
                } else {
                    mAdapter.addItemLast(result);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * Json数据解析
         * 
         * @param result
         * @return
         * @throws IOException
         */
        public List<Comment> parseNewsJSON(String result) throws IOException {
            // This takes the "data" field, converts it to Comment objects and stores them in the
            // shared commentList.
            String data = JSONUtil.resolveJson(result, "data");
            commentList = JSONUtil.TransformComment(data);
            return commentList;
        }
    }

}
