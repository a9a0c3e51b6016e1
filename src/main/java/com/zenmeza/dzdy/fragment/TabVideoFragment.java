/*
 * Shows a paged list of videos from HttpData.getVideoList inside a header view pager. A swipe down
 * on the SwipyRefreshLayout refreshes it, and the list footer loads more. Every fetch goes through
 * initListview, which reads the shared page field: page 1 replaces the rows and any higher page
 * appends them. onRefresh(direction) resets page to 1 and onLoadMore increments it, each before
 * calling initListview. Tapping a row, after a Wi-Fi check, fires an analytics call and opens
 * VideoDetailsActivity with the row's infoid.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.activity.VideoDetailsActivity;
import com.zenmeza.dzdy.adapter.VideoAdapter;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class TabVideoFragment extends HeaderViewPagerFragment implements
		AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener,
		ExpertXListView.IXListViewListener {
	VideoAdapter adapter;
	List<Data> list;
	private ExpertXListView mListView;
	private Handler mHandler;
	private SwipyRefreshLayout swipe_refresh;
	int page = 1;
	SharedPreferences prefs;
	private ImageView iv_edit;
	private String id;
	private LinearLayout ll_network;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.refresh_tab_video,
				null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		swipe_refresh = (SwipyRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// The list's own pull-refresh is turned off and its header removed, because swiping down
		// is handled by swipe_refresh instead.
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		ll_network = (LinearLayout) view.findViewById(R.id.ll_network);
		mHandler = new Handler();
		initListview();
		mListView.setOnItemClickListener(this);
		prefs = getActivity().getSharedPreferences("loginmsg", 0);
	}

	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The second argument is always "0" here. page is read when the thread runs, so
				// callers must set it before calling initListview.
				final String result = HttpData.getVideoList(page + "", "0");
				if (!TextUtils.isEmpty(result) && !result.equals("404")) {
					final String data = JSONUtil.resolveJson(result, "data");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ll_network.setVisibility(View.GONE);
							// page 1 means a first load or a refresh, and the rows are replaced.
							// Later pages are appended only when result is "1" and data is
							// non-empty. Otherwise nothing is added, but onLoad still stops the
							// spinners.
							if (page == 1) {
								if (adapter == null) {
									list = JSONUtil
											.TransformActivity(data);
									adapter = new VideoAdapter(getActivity(),
											list);
									mListView.setAdapter(adapter);
								} else {
									list=JSONUtil
											.TransformActivity(data);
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
								}
							}
							onLoad();
						}
					});
				} else {
					// On an empty or "404" reply the no-network layout is shown, and the rows
					// already in the list stay.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ll_network.setVisibility(View.VISIBLE);
							onLoad();
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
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

	private void startActivity(int position) {
		Intent intent = new Intent();
		// Because onViewCreated removed the list's header view, the click position indexes list
		// directly, with no offset.
		intent.putExtra("infoid", list.get(position).getInfoid());
		// The analytics call runs on its own thread and its reply is ignored, so opening the
		// detail screen does not wait on it.
		analyData(list.get(position).getInfoid());
		intent.setClass(getActivity(), VideoDetailsActivity.class);
		startActivity(intent);
	}

	/**
	 * 执行分析
	 * @param infoid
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
	 * Left empty because pull-refresh on mListView is disabled. Refreshing comes through
	 * onRefresh(SwipyRefreshLayoutDirection) instead.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Example: after the first page, page becomes 2 and initListview appends page 2's rows to
		// the adapter.
		page++;
		initListview();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a pull from the top resets page to 1, plays the slide-up animation and reloads.
		// Other directions do nothing here.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page = 1;
			initListview();
		}
	}

	private void onLoad() {// 停止刷新和加载的操作
		// Makes swipe_refresh visible and ends both the swipe spinner and the footer loader. It
		// runs after every fetch, whether it succeeded or failed.
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

	@Override
	public View getScrollableView() {
		return mListView;
	}
}
