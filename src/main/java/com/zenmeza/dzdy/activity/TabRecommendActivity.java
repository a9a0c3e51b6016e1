/*
 * Home tab screen that shows a paged recommendation list whose header holds a picture carousel and
 * a horizontal strip. onCreate wires the views, then requestData2 fetches page one on a worker
 * thread and posts the response to the main-thread handler. There setData1 builds the carousel
 * header and passes the same response to setData, which fills the list rows and the strip. Later
 * loads go through requestData and setData alone, with page set beforehand by onLoadMore or a pull
 * from the top. A single-thread scheduler advances the carousel every eight seconds by messaging
 * the handler; onPause shuts it down and onResume recreates it.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.adapter.ZBKHorizontalScrollViewAdapter;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.bean.SlidePicBean;
import com.zenmeza.dzdy.bean.ZbkBeanList;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.fragment.adapter.RecommendAdapter2;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Options;
import com.zenmeza.dzdy.tool.ScreenSizeUtil;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.dzdy.view.HorizontalScrollViewPager;
import com.zenmeza.dzdy.view.ZBKMyHorizontalScrollView;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主界面
 */
public class TabRecommendActivity extends Activity implements SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int SET_NEWSLIST = 0;

    private Context mContext;
    Bitmap defaultbmp;

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long mExitTime;

    private SwipyRefreshLayout swipe_refresh;
    private ExpertXListView mListView;

    private RecommendAdapter2 recommandAdapter;
    List<ItemBean> recommendList = new ArrayList<ItemBean>();

    /**
     * Page sent with each list request: 1 makes setData replace the rows, higher values make it
     * append them. onRefresh and onLoadMore set it before requestData reads it.
     */
    int page = 1;
    boolean flagVisible = true;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private String userid;

    boolean flag;
    SharedPreferences sp;
    SharedPreferences prefs;


    //头布局
    View headerView;
    SlidePicBean item;
    LinearLayout ll_images;
    ImageView imageView;
    LayoutInflater inflater;
    private ArrayList<ImageView> images;
    List<SlidePicBean> picsList;
    TextView tv_image_title;

    int screenWidth;
    int imgHeight;
    FrameLayout fl_vp;


    //中部广告部分
    String text;
    private ImageView iv_redpacket_zhushou;
    private ImageView iv_redpacket_zhushou_2;
    private RelativeLayout rl_zbk;
    ZBKMyHorizontalScrollView mHorizontalScrollView;
    private ZBKHorizontalScrollViewAdapter mAdapter;

    private int oldPosition = 0;// 记录上一次点的位置
    /**
     * Written by the page listener on the main thread and by the carousel task on the scheduler
     * thread; the handler applies it to the pager.
     */
    private int currentItem;// 当前页面

    private ScheduledExecutorService scheduledExecutorService;

    private ViewPagerAdapter adapter;

    private HorizontalScrollViewPager mViewPager;

    /**
     * Created on the main thread while the activity is constructed, so posted runnables and
     * messages run there. Message 200 moves the carousel to currentItem; 404 shows a network error
     * toast and ends the refresh and load-more indicators.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            switch (message.what) {
                case 200:
                    mViewPager.setCurrentItem(currentItem);
                    break;

                case 404:
                    ToastTools.showToast(mContext, "网络访问异常!");
                    onLoad();
                    break;

                default:
                    break;
            }
            super.handleMessage(message);
        }
    };
    private View viewColorChange;//渐变的view
    private RelativeLayout rl_top;//顶部logo搜索容器
    ZbkBeanList zbkBeanList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        options = Options.getListOptions();
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        prefs = getApplicationContext().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);

        // Falls back to "0" when no id is stored; the value is sent with every list request.
        userid = prefs.getString("id", "0");


        setContentView(R.layout.refresh_tab_recommend);

        iv_redpacket_zhushou = (ImageView) findViewById(R.id.iv_redpacket_zhushou);
        iv_redpacket_zhushou_2 = (ImageView) findViewById(R.id.iv_redpacket_zhushou_2);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        screenWidth = ScreenSizeUtil.getScreenWidth(mContext);
        // Integer division happens first: a 1920 px screen gives 1920 / 5 = 384, times 2 = 768 px
        // for the carousel height.
        imgHeight = ScreenSizeUtil.getScreenHeight(mContext) / 5 * 2;

        swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
                R.color.refresh_green);

        mListView = (ExpertXListView) findViewById(R.id.listView);
        mListView.setXListViewListener(this);
        // Only load-more comes from the list itself; pull-to-refresh is handled by swipe_refresh,
        // and the list's built-in header is detached.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.removeHeaderView(mListView.getHeaderView());

        // The header is inflated now, but it is added to the list only in setData1, after the
        // first response arrives.
        headerView = View.inflate(this, R.layout.item_headerview, null);
        ll_images = (LinearLayout) headerView.findViewById(R.id.ll_images);
        ll_images.setBackgroundColor(Color.parseColor("#ffffffff"));

        tv_image_title = (TextView) headerView.findViewById(R.id.tv_image_title);
        mViewPager = (HorizontalScrollViewPager) headerView.findViewById(R.id.vp_guanggao);
        fl_vp = (FrameLayout) headerView.findViewById(R.id.fl_vp);
        mHorizontalScrollView = (ZBKMyHorizontalScrollView) headerView.findViewById(R.id.id_horizontalScrollView);

        rl_zbk = (RelativeLayout) headerView.findViewById(R.id.rl_zbk);

        rl_zbk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TabRecommendActivity.this, ZBKListActivity.class);
                startActivity(intent);
            }
        });


        // initViewPager must run before any response, because initDots and the pager adapter
        // inflate with its inflater. init needs mListView and headerView already assigned, because
        // its scroll listener reads them.
        initViewPager();
        init();
        iv_redpacket_zhushou.setOnClickListener(this);
        iv_redpacket_zhushou_2.setOnClickListener(this);


        // Only the first load goes through requestData2, so the carousel header is built and added
        // once.
        requestData2();

        //详情点击
        mListView.setOnItemClickListener(this);
    }

    /**
     * Fetches the current page on a new thread and posts the raw response to the handler, so
     * setData touches views only on the main thread.
     */
    private void requestData() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                final String response = HttpData.getRecommendlist(userid, page + "");
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        setData(response);
                    }
                });

            }
        }).start();


    }

    /**
     * 头部请求数据 子线程
     */
    private void requestData2() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final String response = HttpData.getRecommendlist(userid, page + "");
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        setData1(response);
                    }
                });

            }
        }).start();
    }

    /**
     * 初始化头部轮播图
     *
     * @param response
     */
    private void setData1(String response) {
        // Any status other than 1 leaves the header unbuilt and the list without an adapter; this
        // method does nothing else for it.
        int flag = StringUtils.isEnabled(this, response);
        switch (flag) {
            case 1:
                initHeaderView();
                //首页轮播
                String result = JSONUtil.resolveJson(response, "header_pic_list");
                picsList = JSONUtil.TransformSlideImage(result);
                images = new ArrayList<ImageView>();
                if (picsList != null) {
                    for (int i = 0; i < picsList.size(); i++) {
                        ImageView item = new ImageView(mContext);
                        item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        images.add(item);
                    }
                    initDots();
                }
                // The caption starts with the first picture's title, matching the dot that
                // initDots marks as selected.
                if (picsList != null && picsList.size() > 0) {
                    tv_image_title.setText(picsList.get(0).getTitle());
                }
                // Added before setData attaches the adapter; older ListView versions require
                // header views to be added before setAdapter.
                mListView.addHeaderView(headerView);
                // 实现轮播
                vpChangeTask();
                setData(response);
                break;
        }
    }

    private void setData(String response) {
        // The status from StringUtils.isEnabled picks the branch: -1 only stops the indicators, 0
        // means the page had no rows, and 1 carries rows.
        int flag = StringUtils.isEnabled(this, response);
        switch (flag) {
            case -1:
                onLoad();
                break;
            case 0:
                // An empty first page shows a toast. An empty later page stops load-more and sets
                // the footer text to say there is no more.
                if (page == 1) {
                    ToastTools.showToast(this, "没有相关数据!");
                } else {
                    mListView.stopLoadMore();
                    mListView.hintFooterStr("没有更多了");
                    onLoad();
                }
                break;
            case 1:
                // Page 1 replaces the rows and creates the adapter on first use; each later page
                // is parsed on its own and appended to the adapter.
                if (page == 1) {
                    if (recommandAdapter == null) {
                        recommendList = ApiParser.parseItembBean(response);
                        recommandAdapter = new RecommendAdapter2(this, recommendList);
                        mListView.setAdapter(recommandAdapter);
                    } else {
                        recommendList = ApiParser.parseItembBean(response);
                        recommandAdapter.setResult(recommendList);
                        recommandAdapter.notifyDataSetChanged();
                    }
                } else {
                    List<ItemBean> recommendList2 = ApiParser.parseItembBean(response);
                    recommandAdapter.add(recommendList2);
                    recommandAdapter.notifyDataSetChanged();
                }
                //中部广告
                refreshZbk(response);

                onLoad();
                break;
        }
    }

    private ImageView iv_search_icon;


    private void initViewPager() {
        inflater = LayoutInflater.from(mContext);
        defaultbmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_item);
    }

    /**
     * The strip is shown when the parsed list is non-null and hidden otherwise. Either way a new
     * adapter is built, and initZbkList passes a count of 0 for a null list.
     */
    protected void refreshZbk(String jsonStr) {
        zbkBeanList = ApiParser.parseZbkList(jsonStr);
        if (zbkBeanList.getZbkList() != null) {
            rl_zbk.setVisibility(View.VISIBLE);
            initZbkList(zbkBeanList);
        } else {
            rl_zbk.setVisibility(View.GONE);
            initZbkList(zbkBeanList);
        }
    }

    protected void initZbkList(ZbkBeanList beanList) {
        mAdapter = new ZBKHorizontalScrollViewAdapter(TabRecommendActivity.this, beanList);
        mHorizontalScrollView.initDatas(mAdapter, beanList.getZbkList() == null ? 0 : beanList.getZbkList().size());
    }

    /**
     * Ends both the swipe spinner and the list footer's loading state. It runs after every
     * response branch except an empty first page, and after a network error message.
     */
    private void onLoad() {
        swipe_refresh.setVisibility(View.VISIBLE);
        swipe_refresh.setRefreshing(false);
        mListView.stopLoadMore();
    }

    /**
     * 初始化轮播图布局
     */
    private void initHeaderView() {
        // Pager positions run up to 200 and are folded onto the pictures by modulo: with 3
        // pictures, position 7 selects dot and title 7 % 3 = 1. oldPosition keeps the previous
        // position so its dot can be reset.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dots.get(oldPosition % dots.size()).setBackgroundResource(R.drawable.dxt_point_nomral);
                dots.get(position % dots.size()).setBackgroundResource(R.drawable.dxt_point_selected);

                oldPosition = position;
                currentItem = position;

                String title = picsList.get(position % dots.size()).getTitle();
                tv_image_title.setText(title);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    //添加轮播图点
    private ArrayList<View> dots = new ArrayList<View>();

    /**
     * Adds one dot per picture, the first one marked selected, then attaches the pager adapter.
     * The pager therefore gets pages only when picsList was parsed.
     */
    private void initDots() {
        LinearLayout ll_vp_point = (LinearLayout) headerView.findViewById(R.id.ll_vp_point);
        for (int i = 0; i < picsList.size(); i++) {
            ImageView iv_image = (ImageView) inflater.inflate(R.layout.item_dots, null);
            if (i == 0) {
                iv_image.setBackgroundResource(R.drawable.dxt_point_selected);
            }
            ll_vp_point.addView(iv_image);
            dots.add(iv_image);
        }
        adapter = new ViewPagerAdapter();
        mViewPager.setAdapter(adapter);
    }

    /**
     * Each call creates a new executor. With a fixed delay, the 8 seconds are counted from the end
     * of one run to the start of the next.
     */
    private void vpChangeTask() {
        // 当前线程池中只有一个线程用来控制viewpager的轮播
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 线程池中的线程每八秒切换图片
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 8, 8, TimeUnit.SECONDS);
    }

    /**
     * 轮播图调整线程
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // Runs on the scheduler thread, so it only updates currentItem and messages the
            // handler. With 3 pictures it cycles 0, 1, 2, 0; after a swipe to position 5 the next
            // step is 6 % 3 = 0.
            currentItem = (currentItem + 1) % picsList.size();
            handler.sendEmptyMessage(200);
        }

    }

    /**
     * ViewPager的适配器
     *
     */
    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((HorizontalScrollViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count is fixed whatever the picture count; instantiateItem folds each
            // position onto picsList by modulo, so the pictures repeat across the pages.
            return 200;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(final View view, final int position) {
            item = picsList.get(position % picsList.size());

            View imageLayout = inflater.inflate(R.layout.item_pager_image, null);
            imageView = (ImageView) imageLayout.findViewById(com.lightsky.video.R.id.image);

            // Every page also resizes the image, its frame and the pager itself to screenWidth by
            // imgHeight. The casts require those parents to be a LinearLayout and a FrameLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = screenWidth;
            params.height = imgHeight;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) fl_vp.getLayoutParams();
            frameParams.width = screenWidth;
            frameParams.height = imgHeight;
            fl_vp.setLayoutParams(frameParams);

            FrameLayout.LayoutParams pagerParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
            pagerParams.width = screenWidth;
            pagerParams.height = imgHeight;
            mViewPager.setLayoutParams(pagerParams);

            String imgUrl = item.getPic_url();
            // A click re-reads the picture at this position. Its type string, parsed as an int, is
            // passed with the other fields to SkipActivity.skip to open the target screen.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidePicBean bean = picsList.get(position % picsList.size());
                    int type = Integer.parseInt(bean.getType());
                    SkipActivity.skip(TabRecommendActivity.this, type, position, bean.getInfoid(), bean.getWeburl(), bean.getContent(), bean.getTitle(), bean.getPic_url(),
                            bean.getFxurl(), bean.getRedpacket(), bean.getComments_count());
                }
            });
            imageLoader.displayImage(imgUrl, imageView, options);
            ((HorizontalScrollViewPager) view).addView(imageLayout, 0);
            // The returned layout is the key that isViewFromObject compares by equals and that
            // destroyItem removes.
            return imageLayout;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新可见时继续切换
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            // Recreated only after onPause has shut the old scheduler down. Before the first
            // response the scheduler is still null, so nothing starts.
            vpChangeTask();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 当Activity不可见的时候停止切换
        if (scheduledExecutorService == null) {
            Log.i("message", "scheduledExecutorService is null");
        } else {
            // After shutdown no further runs start; onResume checks isShutdown to decide whether
            // to recreate the scheduler.
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 判断网络状态
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any reported network is in CONNECTED state, and false when the
        // service or its list is null.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.i("NetWorkState", "Availabel");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request reads it, so setData appends that page.
        page = page + 1;
        requestData();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads; it resets to page 1 so that setData replaces the rows
        // instead of appending.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
            mListView.setAnimation(animation);
            page = 1;
            requestData();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press, or any press more than 2000 ms after the last toast, warns and
            // records the time; a quicker second press finishes the activity. Menu is consumed,
            // and other keys go to the default handling.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void init() {
        // The bar starts fully transparent and 45 dp tall, and the scroll listener below fades it
        // in as the list moves.
        viewColorChange = findViewById(R.id.view_color_change);
        viewColorChange.setOnClickListener(this);
        viewColorChange.setAlpha(0);
        ViewGroup.LayoutParams params2 = viewColorChange.getLayoutParams();
        params2.height = ScreenSizeUtil.Dp2Px(this, 45);
        viewColorChange.setLayoutParams(params2);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Alpha is the scroll offset divided by the distance the header travels before its
                // bottom reaches rl_top's bottom. With a 500 px header and a 100 px top bar, 200
                // px of scroll gives 200 / 400 = 0.5, and 400 px or more gives 1.
                if (getScrollY() >= headerView.getHeight() - rl_top.getHeight()) {
                    viewColorChange.setAlpha(1);
                } else {
                    viewColorChange.setAlpha(((float) getScrollY() / (headerView.getHeight() - rl_top.getHeight())));
                }
            }
        });
    }

    private int headerHeight;

    /**
     * 同getScrollY
     */
    private int getScrollY() {
        // Estimates the list's scroll offset from its first visible child, taking every row after
        // the first to be as tall as that child. headerHeight is refreshed whenever position 0 is
        // on screen. Example: a 600 px first row, then a 200 px child at top -50 with first
        // visible position 3, gives 50 + 600 + 2 * 200 = 1050.
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        if (firstVisiblePosition == 0) {
            headerHeight = mListView.getChildAt(0).getHeight();
        }
        int top = c.getTop();
        int headerHeight2 = -top + c.getHeight() * firstVisiblePosition;
        if (firstVisiblePosition > 0) {
            headerHeight2 = -top + headerHeight + (firstVisiblePosition - 1) * c.getHeight();
        }
        return headerHeight2;
    }

    @Override
    public void onClick(View view) {
        // Both assistant images open the same red packet list screen.
        switch (view.getId()) {
            case R.id.iv_redpacket_zhushou:
            case R.id.iv_redpacket_zhushou_2:
                Intent intent2 = new Intent(this, RedpacketZhushouListActivity.class);
                startActivity(intent2);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Rows are shifted by the list's headers (its refresh header and the carousel, when there
        // is one) into recommendList; a header or the footer opens nothing.
        position -= mListView.getHeaderViewsCount();
        if (position < 0 || position >= recommendList.size()) {
            return;
        }
        int type = Integer.parseInt(recommendList.get(position).getType());
        ItemBean bean = recommendList.get(position);
        SkipActivity.skip(this, type, position, bean.getInfoid(), bean.getWeburl(), bean.getContent(), bean.getTitle(), bean.getPic_url(), bean.getFxurl(),
                bean.getRedpacket(), bean.getComments_count());
        // Reports the opened item's id on a separate thread after navigation starts, and the
        // response is ignored.
        analyData(bean.getInfoid());
    }

    private void analyData(final String infoid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpData.analyData(infoid);
            }
        }).start();
    }
}
