/*
 * Shows a paged list of ZbkBean entries for the logged-in user. initListview fetches one page from
 * HttpData.returngzlist on a new thread, using the id stored in the "loginmsg" preferences and the
 * page field. It then posts the UI update to mHandler so views change on the main thread. Page 1
 * replaces the list and builds the AttentionAdapter on first load; later pages append to it. A top
 * pull on swipe_refresh resets page to 1, the list's load-more callback advances it, and each
 * response ends in onLoad.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.adapter.AttentionAdapter;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class AttentionListActivity extends Activity implements AdapterView.OnItemClickListener,
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView mListView;
	private Handler mHandler;
	AttentionAdapter adapter;
	SharedPreferences prefs;
	/**
	 * 1-based page number sent with each request; the page + "" in initListview turns it into the
	 * string parameter.
	 */
	private int page = 1;
	private List<ZbkBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attentionlist);
		// The user id is read from this file under "id", and an empty string is sent when it is
		// absent.
		prefs = getSharedPreferences("loginmsg",MODE_PRIVATE);
		mHandler = new Handler();
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) findViewById(R.id.listView);
		mListView.setXListViewListener(AttentionListActivity.this);
		mListView.setPullLoadEnable(true);
		// Pull-to-refresh is handled by swipe_refresh instead, so the list's own header is
		// disabled and removed.
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		initListview();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		initListview();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a top pull reloads. Other directions do nothing here, since paging goes through
		// onLoadMore.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(AttentionListActivity.this, R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page = 1;
			initListview();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
			String result = HttpData.returngzlist(prefs.getString("id", ""), page + "");
				final String statuscode = JSONUtil.resolveJson(result, "statuses_code");
				// A body of exactly "404" counts as failure and only clears the loading
				// indicators.
				if (!result.equals("404")) {
					final String data = JSONUtil.resolveJson(result, "data");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// On page 1, a status of "10001" replaces the whole list; any other
							// status leaves it as it was.
							if (page == 1) {
								if (statuscode.equals("10001")) {
									if (adapter == null) {
										list = JSONUtil.TransformFollow(data);
										adapter = new AttentionAdapter(AttentionListActivity.this, list,1);
										mListView.setAdapter(adapter);
									} else {
										list =  JSONUtil.TransformFollow(data);
										adapter.setResult(list);
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								if (statuscode.equals("10001")) {
									// An empty data field on a later page appends nothing.
									if (!TextUtils.isEmpty(data)) {
										List<ZbkBean> snippetList2 = JSONUtil.TransformFollow(data);
										adapter.add(snippetList2);
										adapter.notifyDataSetChanged();
									}
								} else {
									// A non-success status on a later page is taken as the end of
									// the data, and the footer shows its no-more text.
									mListView.stopLoadMore();
									mListView.hintFooterStr("没有更多了");
								}
							}
							// Ends both the swipe spinner and the load-more footer.
							onLoad();
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							onLoad();
						}
					});
				}
			}
		}).start();
	}

	private void onLoad() {
		// Made visible again after each response, whether it succeeded or not.
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

}
