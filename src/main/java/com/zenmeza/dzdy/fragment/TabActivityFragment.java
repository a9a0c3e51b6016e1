/*
 * Shows the attitude items as a paged list. onViewCreated wires the views and loads the first
 * page. requestData fetches the page held in page on a worker thread and posts the reply to the
 * main thread. There, setData either replaces the rows or appends them. A top swipe resets page to
 * 1, the list's load-more callback increments it, and the retry view reloads the current page.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.activity.TabAttitudeActivity;
import com.zenmeza.dzdy.adapter.ActivityAdapter;
import com.zenmeza.dzdy.bean.AttitudeBeanData;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.List;

/**
 * The 活动 page of 动态: the attitude items (votes, I-say items, topic threads) page by page, each
 * opening as on the attitude screen.
 */
public class TabActivityFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener,
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {

	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView mListView;
	private LinearLayout ll_network;
	private Handler mHandler;
	private ActivityAdapter adapter;
	private List<AttitudeBeanData> list;
	/**
	 * This is the page to fetch, counted from 1. The worker thread reads it when it runs, so set
	 * it before calling requestData.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent, so the container's layout params are not applied to
		// the root.
		return View.inflate(getActivity(), R.layout.refresh_tab_video, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The handler is created on the main thread, so setData posted through it runs there. It
		// must exist before the first requestData call.
		mHandler = new Handler();
		swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		// The load-more footer handles paging and swipe_refresh handles the top refresh, so the
		// list's own pull header is turned off and removed.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		mListView.setOnItemClickListener(this);
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		// The retry view reloads whatever page is current; for example, after a failed load-more
		// to page 3, it fetches page 3 again.
		ll_network.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
		requestData();
	}

	/**
	 * Each call starts a new thread for the network call, because setData touches views and must
	 * run back on the main thread.
	 */
	private void requestData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.getActivityList(page + "");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						setData(result);
					}
				});
			}
		}).start();
	}

	private void setData(String result) {
		// With flag -1 the retry view is shown; with 1 the rows are read; with 0 beyond page 1 the
		// footer says there is no more. Any other value only stops the indicators.
		int flag = StringUtils.isEnabled(getActivity(), result);
		ll_network.setVisibility(flag == -1 ? View.VISIBLE : View.GONE);
		if (flag == 1) {
			List<AttitudeBeanData> rows = JSONUtil.TransformAttitude(JSONUtil.resolveJson(result, "data"));
			// Page 1, or having no adapter yet, replaces the rows and builds a new adapter. For
			// example, a top swipe after pages 1 to 3 starts the list over. Later pages are
			// appended to the existing adapter.
			if (page == 1 || adapter == null) {
				list = rows;
				adapter = new ActivityAdapter(getActivity(), list);
				mListView.setAdapter(adapter);
			} else {
				adapter.add(rows);
				adapter.notifyDataSetChanged();
			}
		} else if (flag == 0 && page > 1) {
			mListView.hintFooterStr("没有更多了");
		}
		// Both indicators are stopped on every reply, whatever the flag, so a failed load leaves
		// no spinner running.
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// itemIntent chooses the screen for the item at the tapped position. When it returns null,
		// an error toast is shown and nothing is started.
		Intent intent = TabAttitudeActivity.itemIntent(getActivity(), list.get(position), position);
		if (intent == null) {
			ToastTools.showToast(getActivity(), "服务器出现错误!");
			return;
		}
		startActivity(intent);
	}

	/**
	 * The list's pull-to-refresh is turned off, so this callback does nothing; reloading comes
	 * through the overload that takes a direction.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Page moves on before the request; for example, 2 becomes 3, and the request is sent with
		// "3".
		page++;
		requestData();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a top swipe resets to page 1 and reloads; a bottom swipe does nothing here.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			mListView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom));
			page = 1;
			requestData();
		}
	}

	@Override
	public View getScrollableView() {
		// This hands the list to the header pager as the view that scrolls with this page.
		return mListView;
	}
}
