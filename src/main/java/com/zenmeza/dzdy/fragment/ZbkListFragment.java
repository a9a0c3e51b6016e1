/*
 * Shows a paged list fetched by HttpData.zbkList with the logged-in user's id and a page number,
 * running the request on a new thread and posting the result to the main thread through mHandler.
 * Loading more appends pages and a top swipe reloads page 1. A button above the list reflects the
 * stored mediatype, and it opens ApplyClientActivity only when the user has neither applied nor
 * been approved. Tapping an entry opens ClientDetailActivity with that entry's fields.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Context;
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
import android.widget.Button;
import android.widget.LinearLayout;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.activity.ApplyClientActivity;
import com.zenmeza.dzdy.activity.ClientDetailActivity;
import com.zenmeza.dzdy.adapter.AttentionAdapter;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class ZbkListFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener,
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener, View.OnClickListener {
	private SwipyRefreshLayout swipe_refresh;
	private ExpertXListView mListView;
	private Handler mHandler;
	private int page = 1;
	AttentionAdapter adapter;
	SharedPreferences prefs;
	private List<ZbkBean> list;
	private LinearLayout ll_apply_zbk;
	private Button btn_apply_zbk;
	private String mediatype;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_zbklist, null);
		// Set up here, ahead of onViewCreated, because the initListview call there needs both
		// prefs and mHandler.
		prefs = getActivity().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		mHandler = new Handler();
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
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		mListView.setOnItemClickListener(this);
		//初始化“申请直播客”按钮
		ll_apply_zbk = (LinearLayout) view.findViewById(R.id.ll_apply_zbk);
		btn_apply_zbk = (Button) view.findViewById(R.id.btn_apply_zbk);
		btn_apply_zbk.setOnClickListener(this);
		
		// Read once per view; onClick checks this cached value, so a later change in prefs shows
		// only after the view is recreated.
		mediatype = prefs.getString("mediatype", "");
		// "2" hides the button area, "1" shows it as pending, and any other value, including the
		// empty default, offers the application.
		if (mediatype.equals("2")) {  //已经是直播客
			ll_apply_zbk.setVisibility(View.GONE);
		} else if (mediatype.equals("1")) { // 已经发起申请，并在审核中
			ll_apply_zbk.setVisibility(View.VISIBLE);
			btn_apply_zbk.setText("待审核");
		}else { //不是直播客，且没有申请过
			ll_apply_zbk.setVisibility(View.VISIBLE);
			btn_apply_zbk.setText("申请直播客");
		}
		initListview();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Page is raised first so the posted handler sees a value above 1 and appends instead of
		// replacing.
		page++;
		initListview();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a top swipe reloads; resetting page to 1 makes the handler replace the list.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page = 1;
			initListview();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The nickname is sent both as username and as title, and the head picture both as logo
		// and as icon.
		Intent clientIntent = new Intent(getActivity(), ClientDetailActivity.class);
		clientIntent.putExtra("mediaid", list.get(position).getUserid());
		clientIntent.putExtra("logo", list.get(position).getHeadpic());
		clientIntent.putExtra("username", list.get(position).getNick_name());
		clientIntent.putExtra("fxurl", list.get(position).getFxurl());
		clientIntent.putExtra("title", list.get(position).getNick_name());
		clientIntent.putExtra("zhaiyao", list.get(position).getSign());
		clientIntent.putExtra("icon", list.get(position).getHeadpic());
		startActivity(clientIntent);
	}

	private void initListview() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends "0" as the user id when none is stored, and reads page at the moment the
				// worker thread runs.
				final String result = HttpData.zbkList(prefs.getString("id", "0"), "" + page);
				// Parsed before the "404" check, and consulted only when the response is not
				// "404".
				final String resultCode = JSONUtil.resolveJson(result, "statuses_code");
				// A "404" response leaves the list as it is and only stops the refresh and
				// load-more indicators.
				if (!result.equals("404")) {
					final String data = JSONUtil.resolveJson(result, "data");
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// On page 1 only code "10001" replaces the list, building the adapter
							// the first time; any other code keeps the current list.
							if (page == 1) {
								if (resultCode.equals("10001")) {
									if (adapter == null) {
										list = JSONUtil.TransformFollow(data);
										adapter = new AttentionAdapter(getActivity(), list, 3);
										mListView.setAdapter(adapter);
									} else {
										list = JSONUtil.TransformFollow(data);
										adapter.setResult(list);
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								// On later pages "10001" with empty data adds nothing, while any
								// other code shows the "没有更多了" footer.
								if (resultCode.equals("10001")) {
									if (!TextUtils.isEmpty(data)) {
										List<ZbkBean> snippetList2 = JSONUtil.TransformFollow(data);
										adapter.add(snippetList2);
										adapter.notifyDataSetChanged();
									}
								} else {
									mListView.stopLoadMore();
									mListView.hintFooterStr("没有更多了");
								}
							}
							// Runs for every response, whatever its code.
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

	/**
	 * Called after every response, so whichever indicator started the fetch is stopped.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply_zbk://申请直播客
			// Same states as the button's label: a pending ("1") or approved ("2") user gets no
			// application screen.
			if (!mediatype.equals("1") && !mediatype.equals("2")) {
				Intent clientIntent = new Intent(getActivity(), ApplyClientActivity.class);
				// Passes the stored user id, or an empty string when none is stored.
				clientIntent.putExtra("userid", prefs.getString("id", ""));
				startActivity(clientIntent);
			}
			break;

		default:
			break;
		}
	}
}
