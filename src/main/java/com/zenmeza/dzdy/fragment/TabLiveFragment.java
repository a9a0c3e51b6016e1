/*
 * Shows a paged grid of short videos: a general feed, or, when the arguments carry follow 1, a
 * three-column feed for one mediaid. Each load fetches on a new thread, then posts to a
 * main-thread Handler that fills or replaces the adapter for page 1 and appends for later pages.
 * The shared counters page and ismore are moved by scroll-to-end, load-more and pull-from-top, and
 * a failed load steps page back so the same page is asked for again. Tapping a cell stores the
 * current list in WeakDataHolder and opens SmallVerticalVideoActivity at that position, after a
 * confirm dialog when Wi-Fi is off.
 */
package com.zenmeza.dzdy.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.douyin.SmallVerticalVideoActivity;
import com.zenmeza.dzdy.adapter.SmallVideoAdapter;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.WeakDataHolder;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class TabLiveFragment extends HeaderViewPagerFragment implements
		AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener,
		ExpertXListView.IXListViewListener {
	/**
	 * Next page to request, counted from 1; raised before each further load and reset to 1 on
	 * pull-from-top.
	 */
	int page = 1;
	/**
	 * 0 while more pages may exist; set to 1 when a later page answers result 0, which stops
	 * scroll-triggered loads until a top refresh resets it to 0.
	 */
	int ismore = 0;
	SmallVideoAdapter adapter;
	private GridView mGridView;
	private SwipyRefreshLayout swipe_refresh;
	private String id;
    Bundle args;
	/**
	 * Rows of the last page-1 load; later pages go to the adapter through add and are not assigned
	 * here.
	 */
	List<Data> list;
	private Handler mHandler;
    String mediaid; //媒体号
    /**
     * Read from the arguments; only the value 1 selects the per-media feed.
     */
    int follow;
	SharedPreferences prefs;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_tab_video,
				null);
		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipe_refresh = (SwipyRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mGridView = (GridView) view.findViewById(R.id.gridView);
		mHandler = new Handler();
		args = getArguments();
		// With arguments, only follow 1 starts a load and other values leave the grid empty;
		// without arguments the general feed is loaded.
		if(args!=null){
			follow=args.getInt("follow") ;
			mediaid=args.getString("mediaid");
			if(follow==1){
				mGridView.setNumColumns(3);
				initListview1();
			}
		}else{
			initListview();
		}
		mGridView.setOnItemClickListener(this);
		prefs = getActivity().getSharedPreferences("loginmsg", 0);

		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This runs when a scroll comes to rest with the last item visible, and then it
				// advances page by one. ismore == 0 means more pages may exist.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& ismore == 0) {
					// Example: with pages 1 and 2 shown, reaching the end sets page to 3 before
					// the request; if that request fails, loadFailed returns page to 2.
					page++;
					if(args!=null){
						if(follow==1){
							initListview1();
						}	
					}else{
						initListview();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. page is turned into text at this moment, while the
				// posted block below checks page again when it runs.
				final String result = com.zenmeza.dzdy.model.HttpData
						.getSmVideoList(page + "");
				// An empty body or "404" leaves the list as it was, stops the refresh indicator
				// and asks for the same page next time.
				if (!TextUtils.isEmpty(result) && !result.equals("404")) {
					final String data = JSONUtil.resolveJson(result, "data");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A reply that comes back after the user left has no screen to show on.
							if (getActivity() == null) {
								return;
							}
							// Page 1 replaces the rows, building the adapter with type "0" on the
							// first load and reusing it afterwards, so a top refresh swaps the
							// rows instead of stacking them.
							if (page == 1) {
								if (adapter == null) {
									list = JSONUtil.TransformActivity(data);
									adapter = new SmallVideoAdapter(
											getActivity(), list,"0");
									mGridView.setAdapter(adapter);
								} else {
									list = JSONUtil.TransformActivity(data);
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
							} else {
								// Later pages look at the reply's result field: 1 appends data
								// when it is not empty, 0 shows a toast and sets ismore, and any
								// other value changes nothing but still ends the refresh.
								if (JSONUtil.resolveJson(result, "result")
										.equals("1")) {
									if (!TextUtils.isEmpty(data)) {
										List<Data> snippetList2 = JSONUtil
												.TransformActivity(data);
										adapter.add(snippetList2);
										adapter.notifyDataSetChanged();
									}
								} else if (JSONUtil.resolveJson(result, "result")
										.equals("0")) {
									Toast.makeText(getActivity(), "暂时没有更多数据了",
											Toast.LENGTH_SHORT).show();
									ismore = 1;
								}
							}
							onLoad();
						}
					});
				} else {
					mHandler.post(loadFailed);
				}
			}
		}).start();
	}
	/**
	 * Same flow as initListview, but the request also passes mediaid and a newly built adapter
	 * gets type "1".
	 */
	private void initListview1() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String result = com.zenmeza.dzdy.model.HttpData
                        .getSmVideoList(page + "",mediaid);
                if (!TextUtils.isEmpty(result) && !result.equals("404")) {
                    final String data = JSONUtil.resolveJson(result, "data");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (page == 1) {
                                if (adapter == null) {
                                    list = JSONUtil.TransformActivity(data);
                                    adapter = new SmallVideoAdapter(
                                            getActivity(), list,"1");
                                    mGridView.setAdapter(adapter);
                                } else {
                                    list = JSONUtil.TransformActivity(data);
                                    adapter.setResult(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (JSONUtil.resolveJson(result, "result")
                                        .equals("1")) {
                                    if (!TextUtils.isEmpty(data)) {
                                        List<Data> snippetList2 = JSONUtil
                                                .TransformActivity(data);
                                        adapter.add(snippetList2);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else if (JSONUtil.resolveJson(result, "result")
                                        .equals("0")) {
                                    Toast.makeText(getActivity(), "暂时没有更多数据了",
                                            Toast.LENGTH_SHORT).show();
                                    ismore = 1;
                                }
                            }
                            onLoad();
                        }
                    });
                } else {
                    mHandler.post(loadFailed);
                }
            }
        }).start();
	}

	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// On Wi-Fi the video opens at once. Otherwise a dialog warns of data charges, and only the
		// confirm button opens the video; cancel just dismisses the dialog.
		if (DeviceUtil.isWiFiActive(getActivity())) {
			startActivity(position);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("提示")
					.setMessage("您正在使用非wifi网络，播放将产生流量费用。")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(position);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			alert.create().show();
		}
	}

	/**
	 * Overloads the fragment's startActivity(Intent). The list is handed over through
	 * WeakDataHolder under videoList rather than in the Intent, with position and page as extras,
	 * and from names the feed: follow (with mediaid) or xiaoshipin.
	 */
	private void startActivity(int position) {
        if(args!=null){
            // follow is read again from the arguments; with arguments and a follow other than 1,
            // nothing is started.
            follow=args.getInt("follow") ;
            if(follow==1){
                Intent intent = new Intent();
                WeakDataHolder.getInstance().saveData("videoList", list);
                intent.putExtra("position", position);
                intent.putExtra("page", page);
                intent.putExtra("from", "follow");
                intent.putExtra("mediaid",mediaid);
                intent.setClass(getActivity(), SmallVerticalVideoActivity.class);
                startActivity(intent);
            }
        }else{
            Intent intent = new Intent();
            WeakDataHolder.getInstance().saveData("videoList", list);
            intent.putExtra("position", position);
            intent.putExtra("page", page);
            intent.putExtra("from", "xiaoshipin");
            intent.setClass(getActivity(), SmallVerticalVideoActivity.class);
            startActivity(intent);
        }
	}

	/**
	 * Sends infoid through HttpData.analyData on a new thread and discards the outcome.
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
	 * Empty; the top refresh is handled by the overload that takes a SwipyRefreshLayoutDirection.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Takes the same branch as the scroll listener but does not look at ismore.
		page++;
		if(args!=null){
			if(follow==1){
				initListview1();
			}	
		}else{
			initListview();
		}
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a pull from the top reloads; other directions do nothing. Resetting page and ismore
		// makes the next reply replace the rows and turns scroll loading back on.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.up_from_bottom);
			mGridView.setAnimation(animation);
			page = 1;
			ismore = 0;
			if(args!=null){
				if(follow==1){
					initListview1();
				}	
			}else{
				initListview();
			}
		}
	}

	/** A failed load stops the refresh and leaves the page to be asked for again. */
	private final Runnable loadFailed = new Runnable() {
		@Override
		public void run() {
			// Page 1 stays at 1, so a retry is still treated as a first load.
			if (page > 1) {
				page--;
			}
			onLoad();
		}
	};

	/**
	 * Ends every load, whether it succeeded or failed, by showing the layout and stopping its
	 * spinner.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);// 通知剔除动画
	}

	/**
	 * Gives the base fragment the grid as its scrollable view.
	 */
	@Override
	public View getScrollableView() {
		return mGridView;
	}

}
