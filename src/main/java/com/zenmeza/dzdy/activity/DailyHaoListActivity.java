/*
 * Lists accounts in pages; tapping one opens DailyClientDetailActivity for that account. initData
 * starts the first load. Each load calls HttpData.getMediaUserList for the current page on a
 * worker thread and posts the raw response to setData on the main thread. The field page is shared
 * by all of these: a top pull on the swipe layout resets it to 1, load-more increments it, and
 * setData uses it to choose between replacing rows and appending them.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.adapter.DailyAdapter;
import com.zenmeza.dzdy.bean.DailyHaoBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class DailyHaoListActivity extends BaseActivity  implements 
SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener,
AdapterView.OnItemClickListener{

	/**
	 * 1-based page number sent with each request; reset to 1 on a top pull and incremented before
	 * each load-more.
	 */
	private int page = 1;
	SharedPreferences prefs;

	/* --------------------------------------widget-------------------------------------------------- */
	private ImageView iv_back;
	private SwipyRefreshLayout swipe_refresh;

	private ExpertXListView mListView;
	/* ---------------------------------------------variable---------------------------- */

	private Handler mHandler;
	private TextView tv_title;
	DailyAdapter adapter;
	/**
	 * Assigned from page-1 responses; onItemClick reads the tapped row's fields from it by
	 * position.
	 */
	private List<DailyHaoBean> list;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_zbklist;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		iv_back = (ImageView)findView(R.id.iv_back);
		swipe_refresh = (SwipyRefreshLayout) findView(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) findView(R.id.listView);
		tv_title = (TextView) findView(R.id.tv_title);
		mListView.setXListViewListener(this);
		// More rows load from the list footer, while refresh comes from the SwipyRefreshLayout, so
		// the list's own pull-to-refresh is switched off and its header removed.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		tv_title.setText("天天号");
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		mHandler = new Handler();
		
		initListview();
	}

	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}

	}
	
	/**
	 * Left empty because the list's own pull-to-refresh is disabled in initView; top pulls arrive
	 * through the direction overload below.
	 */
	@Override
	public void onRefresh() {
		
		
	}

	@Override
	public void onLoadMore() {
		// Incremented before loading, so the request asks for the next page, e.g. 2 after the
		// first load.
		page++;
		initListview();
		
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a top pull reloads, restarting from page 1 with an enter animation on the list.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page = 1;
			initListview();
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the row's fields under the extra names DailyClientDetailActivity reads: userid
		// becomes mediaid, and the nick name serves as both username and share title, with the
		// sign as the share summary.
		Intent clientIntent = new Intent(getApplicationContext(), DailyClientDetailActivity.class);
		clientIntent.putExtra("mediaid", list.get(position).getUserid());
		clientIntent.putExtra("logo", list.get(position).getHeadpic());
		clientIntent.putExtra("username", list.get(position).getNick_name());
		clientIntent.putExtra("fxurl", list.get(position).getFxurl());
		clientIntent.putExtra("title", list.get(position).getNick_name());
		clientIntent.putExtra("zhaiyao", list.get(position).getSign());
		clientIntent.putExtra("icon", list.get(position).getHeadpic());
		startActivity(clientIntent);
	}
	
	/**
	 * Stops both loading indicators once a response has been handled.
	 */
	private void onLoad() {
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
		
	}
	
	/**
	 * 加载用户列表
	 */
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A logged-out user, with an empty id, is sent as "0"; page is sent as a string,
				// e.g. page 3 as "3".
				final String response = HttpData
						.getMediaUserList(TextUtils.isEmpty(Preference.getUserid())?"0":Preference.getUserid(), page+"");
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						setData(response);
					}
				});
			}
		}).start();
	}
	/* --------------------------------处理json数据---------------------------------------------- */

	/**
	 * @Description: 解析json数据
	 */
	private void setData(String data) {
		// The status from StringUtils.isEnabled selects the branch. With 0, page 1 shows a no-data
		// toast and later pages set the footer to "没有更多了". With 1, the "data" field is parsed into
		// beans. Any other value does nothing.
		int statuses = StringUtils.isEnabled(this,
				data);
		String listdata = JSONUtil.resolveJson(data, "data");
		switch (statuses) {
		case 0:
			if (page == 1) {
				ToastTools.showToast(this, "没有相关数据!");
			} else {
				mListView.stopLoadMore();
				mListView.hintFooterStr("没有更多了");
				onLoad();
			}
			break;

		case 1:
			// Page 1 replaces the rows, reusing the adapter once it exists; later pages append
			// through adapter.add.
			if (page == 1) {
				if (adapter == null) {
					list = JSONUtil.TransformDailyHaoBean(listdata);
					adapter = new DailyAdapter(this, list);
					mListView.setAdapter(adapter);
				} else {
					list = JSONUtil.TransformDailyHaoBean(listdata);
					adapter.setResult(list);
					adapter.notifyDataSetChanged();
				}
			} else {
				List<DailyHaoBean> snippetList2 = JSONUtil
						.TransformDailyHaoBean(listdata);
				adapter.add(snippetList2);
				adapter.notifyDataSetChanged();
			}
			onLoad();
			break;

		default:
			break;
		}
	}
}
