/*
 * Shows the signed-in user's fans as a paged list, fetched from HttpData.returnmyfan with the "id"
 * from the "loginmsg" preferences and the current page. Loading follows the same
 * thread-then-mHandler pattern as the followed list: page 1 replaces the adapter's rows, and each
 * load-more raises page and appends. It builds AttentionAdapter with 2 as its last argument and
 * sets no row click listener.
 */
package com.zenmeza.dzdy.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.adapter.AttentionAdapter;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

import java.util.List;

/**
 * 粉丝
 * 
 */
public class MyFansListFragment extends HeaderViewPagerFragment implements SwipyRefreshLayout.OnRefreshListener,
		ExpertXListView.IXListViewListener {
	private ExpertXListView mListView;
	private Handler mHandler;
	private List<ZbkBean> list;
	/**
	 * Page sent with each request; 1 after a top swipe, raised by one per load-more.
	 */
	private int page = 1;
	private SwipyRefreshLayout swipe_refresh;
	AttentionAdapter adapter;
	SharedPreferences prefs;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.activity_attentionlist, null);
		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		prefs=getActivity().getSharedPreferences("loginmsg", 0);
		mHandler=new Handler();
		swipe_refresh=(SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
				R.color.refresh_yellow, R.color.refresh_green);
		mListView=(ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// Pull-down on the list is off; a top swipe on swipe_refresh does the refresh instead, so
		// the no-argument onRefresh stays empty.
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		initListview();
	}
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Raised before the request and never lowered, even when the reply ends the list.
		page++;
		initListview();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Swipes from any other direction do nothing.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page=1;
			initListview();
		}
	}

	private void initListview(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result=HttpData.returnmyfan(prefs.getString("id", ""),page+"");
				final String resultCode=JSONUtil.resolveJson(result, "statuses_code");
				// Only the literal reply "404" skips parsing; its branch just clears the
				// indicators.
				if(!result.equals("404")){
					final String data=JSONUtil.resolveJson(result, "data");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(page==1){
								// Example: after a top swipe page is 1, so a "10001" reply
								// replaces the rows via setResult, or creates the adapter on the
								// very first load.
								if(resultCode.equals("10001")){
									if(adapter==null){
										list=JSONUtil.TransformFollow(data);
										adapter=new AttentionAdapter(getActivity(), list,2);
										mListView.setAdapter(adapter);
									}else {
										list=JSONUtil.TransformFollow(data);
										adapter.setResult(list);;
										adapter.notifyDataSetChanged();
									}
								}
							}else {
								if(resultCode.equals("10001")){
									// Later pages append to the adapter built on page 1; an empty
									// data field is ignored.
									if(!TextUtils.isEmpty(data)){
										List<ZbkBean> snippetList=JSONUtil.TransformFollow(data);
										adapter.add(snippetList);
										adapter.notifyDataSetChanged();
									}
								}else {
									// A non-"10001" status on a later page marks the end of the
									// list in the footer.
									mListView.stopLoadMore();
									mListView.hintFooterStr("没有更多了");
								}
							}
							onLoad();
						}
					});
				}else {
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
	 * Makes swipe_refresh visible, stops its spinner and ends the footer's load-more state.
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
