/*
 * Base for paged list screens: a subclass supplies title, request, parse and newAdapter, and this
 * class runs the loading. load calls request on a worker thread with the current page and posts
 * the reply to setData. For a reply with data, setData installs a new adapter on page 1 or appends
 * and notifies on later pages. The list's footer raises page and loads; a pull from the top of the
 * SwipyRefreshLayout resets page to 1 and loads again.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.List;

/**
 * A titled list loaded page by page, as the 天天号 list does: pulling down reloads page 1, the
 * footer loads the next page, and page 1 replaces the rows while later pages append to them.
 */
public abstract class PagedListActivity<T> extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener,
		ExpertXListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Page that the next load requests; it is moved before load is called, not after the reply.
	 */
	protected int page = 1;
	/**
	 * Replaced by each page-1 reply with data and appended to by later ones; it is null until the
	 * first page 1 with data arrives.
	 */
	protected List<T> list;
	private BaseAdapter adapter;
	private SwipyRefreshLayout swipe_refresh;
	protected ExpertXListView mListView;
	private Handler mHandler;

	/** The screen's title. */
	protected abstract String title();

	/** Asks the server for a page; runs off the UI thread. */
	protected abstract String request(int page);

	/** The rows of a reply. */
	protected abstract List<T> parse(String response);

	/**
	 * Called once for each page-1 reply, with the new row list.
	 */
	protected abstract BaseAdapter newAdapter(List<T> list);

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_zbklist;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		((TextView) findView(R.id.tv_title)).setText(title());
		swipe_refresh = findView(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = findView(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
	}

	@Override
	protected void setListener() {
		findView(R.id.iv_back).setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		// Made here on the UI thread before the first load, which posts through it.
		mHandler = new Handler();
		load();
	}

	@Override
	protected void onViewClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	protected void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = request(page);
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
		// StringUtils.isEnabled sorts the reply: 0 takes the no-data branch, 1 parses rows, and
		// any other value only stops the refresh indicators below.
		switch (StringUtils.isEnabled(this, response)) {
		case 0:
			if (page == 1) {
				ToastTools.showToast(this, "没有相关数据!");
			} else {
				// page is not moved back here, so another footer load asks for the following
				// number.
				mListView.hintFooterStr("没有更多了");
			}
			break;
		case 1:
			List<T> rows = parse(response);
			if (page == 1) {
				list = rows;
				adapter = newAdapter(list);
				mListView.setAdapter(adapter);
			} else {
				// Adds to the list the adapter already holds, so notifyDataSetChanged shows the
				// new rows.
				list.addAll(rows);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		// Runs after every reply so that the spinner and the footer's loading state stop even when
		// nothing was added.
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		page++;
		load();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			// Reloads page 1, whose reply replaces the rows and the adapter; after paging to 3, a
			// pull leaves only page 1's rows.
			mListView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.up_from_bottom));
			page = 1;
			load();
		}
	}
}
