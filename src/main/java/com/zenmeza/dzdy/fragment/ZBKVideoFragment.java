/*
 * Shows a paged list of one media id's videos, fetched by HttpData.getUserVedio on a new thread
 * and handed back to the main thread through mHandler into setData. Pulling up at the list's end
 * increments page and appends the next page, while a swipe from the top resets page to 1 and
 * replaces the list. Tapping an item opens VideoDetailsActivity, after a confirmation dialog when
 * Wi-Fi is off, and sends the item's infoid to HttpData.analyData on its own thread. The mediaid
 * is kept in the saved instance state so a fragment rebuilt through the no-argument constructor
 * can still fetch.
 */
package com.zenmeza.dzdy.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.activity.VideoDetailsActivity;
import com.zenmeza.dzdy.adapter.MyVideoAdapter;
import com.zenmeza.dzdy.bean.SuiShouPaiBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class ZBKVideoFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener,
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
	private LinearLayout ll_network;
	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView mListView;
	private Handler mHandler;
	int page = 1;
	SharedPreferences prefs;
	MyVideoAdapter adapter;
	private String id;
	private String mediaid;
	List<SuiShouPaiBean> list;

	/**
	 * Stores the media id that every fetch in initListview sends along with the page number.
	 */
	public ZBKVideoFragment(String mediaid) {
		this.mediaid = mediaid;
	}

	/**
	 * Used when Android recreates the fragment, which leaves mediaid null until onCreateView
	 * restores it from the saved state.
	 */
	public ZBKVideoFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mediaid", mediaid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.refresh_tab_video, null);
		// Restores only when mediaid is missing, so an id given to the constructor takes
		// precedence over a saved one.
		if (mediaid == null && savedInstanceState != null) {
			mediaid = savedInstanceState.getString("mediaid");
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipe_refresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		// Load-more stays on for the list, but its own pull-to-refresh is off and its header
		// removed, because refreshing from the top goes through swipe_refresh.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		// Created on the main thread before the first initListview, so the posted setData runs
		// where views may be touched.
		mHandler = new Handler();
		initListview();
		mListView.setOnItemClickListener(this);
		prefs = getActivity().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		ll_network.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initListview();
			}
		});
	}

	/**
	 * Each call reads page on the worker thread at run time, so the caller must set page before
	 * calling.
	 */
	private void initListview() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String response = HttpData.getUserVedio("" + page, mediaid);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						setData(response);
					}
				});
			}
		}).start();

	}

	private void setData(String response) {
		// Flag 0 means nothing to show and 1 means data to parse; any other value changes nothing
		// and leaves the indicators running.
		int flag = StringUtils.isEnabled(getActivity(), response);
		switch (flag) {
		case 0:
			// On page 1 an empty result keeps the current list; on later pages it also shows the
			// "没有更多了" footer.
			if (page == 1) {
				onLoad();
			} else {
				mListView.stopLoadMore();
				mListView.hintFooterStr("没有更多了");
				onLoad();
			}
			break;
		case 1:
			String data = JSONUtil.resolveJson(response, "data");
			// Page 1 builds the adapter the first time and replaces its data afterwards; any later
			// page is appended to the existing adapter.
			if (page == 1) {
				if (adapter == null) {
					list = JSONUtil.TransformSuiShouPai(data);
					adapter = new MyVideoAdapter(getActivity(), list);
					mListView.setAdapter(adapter);
				} else {
					list = JSONUtil.TransformSuiShouPai(data);
					adapter.setResult(list);
					adapter.notifyDataSetChanged();
				}
			} else {
				List<SuiShouPaiBean> snippetList2 = JSONUtil.TransformSuiShouPai(data);
				adapter.add(snippetList2);
				adapter.notifyDataSetChanged();
			}
			onLoad();
			break;
		default:

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Off Wi-Fi, the detail screen opens only if the user confirms the data-cost warning;
		// cancelling just closes the dialog.
		if (DeviceUtil.isWiFiActive(getActivity())) {
			startActivity(position);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("提示").setMessage("您正在使用非wifi网络，播放将产生流量费用。").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(position);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alert.create().show();
		}

	}

	/**
	 * Uses the clicked position directly as an index into list.
	 */
	private void startActivity(int position) {
		Intent intent = new Intent();
		intent.putExtra("infoid", list.get(position).getInfoid());
		// The analyData request runs on its own thread and is not awaited before the activity
		// starts.
		analyData(list.get(position).getInfoid());

		intent.setClass(getActivity(), VideoDetailsActivity.class);
		startActivity(intent);
	}

	private void analyData(final String infoid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpData.analyData(infoid);
			}
		}).start();

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Page is raised before the fetch, so setData sees a value above 1 and appends.
		page++;
		initListview();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a swipe from the top reloads; page is reset to 1 so setData replaces the list.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page = 1;
			initListview();
		}
	}

	/**
	 * Stops both the swipe spinner and the list's load-more footer, whichever one started the
	 * fetch.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

	@Override
	public View getScrollableView() {
		return mListView;
	}
}
