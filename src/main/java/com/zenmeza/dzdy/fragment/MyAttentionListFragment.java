/*
 * Shows the signed-in user's followed accounts as a paged list, fetched from HttpData.returngzlist
 * with the "id" stored in the "loginmsg" preferences and the current page number. Each load runs
 * the request on a new thread and posts parsing and adapter updates back to the main thread
 * through mHandler. Page 1, used on first display and after a top swipe, replaces the adapter's
 * rows; each load-more raises page and appends. Tapping a row opens ClientDetailActivity with that
 * account's fields.
 */
package com.zenmeza.dzdy.fragment;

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

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.activity.ClientDetailActivity;
import com.zenmeza.dzdy.adapter.AttentionAdapter;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

import java.util.List;

/**
 * 关注
 * 
 */
public class MyAttentionListFragment extends HeaderViewPagerFragment implements AdapterView.OnItemClickListener,
		SwipyRefreshLayout.OnRefreshListener, ExpertXListView.IXListViewListener {
	private ExpertXListView mListView;
	private Handler mHandler;
	private List<ZbkBean> list;
	/**
	 * 1-based page number sent with every request; a top swipe resets it to 1 and each load-more
	 * raises it by one.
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
		// The list's own pull-down refresh is off, so top refreshes come only from swipe_refresh
		// through onRefresh(direction).
		mListView.setPullRefreshEnable(false);
		// With the header removed, the tapped position is used directly as the index into list in
		// onItemClick.
		mListView.removeHeaderView(mListView.getHeaderView());
		mListView.setOnItemClickListener(this);
		initListview();
	}

	/**
	 * Left empty because pull refresh on the list view is disabled.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// page stays raised whatever the reply, so the next load-more asks for the page after it.
		page++;
		initListview();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a swipe from the top reloads; other directions leave the rows and page unchanged.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page=1;
			initListview();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent clientIntent=new Intent(getActivity(), ClientDetailActivity.class);
		clientIntent.putExtra("mediaid",list.get(position).getUserid());
		clientIntent.putExtra("logo", list.get(position).getHeadpic());
		clientIntent.putExtra("username",list.get(position).getNick_name());
		clientIntent.putExtra("fxurl", list.get(position).getFxurl());
		clientIntent.putExtra("title", list.get(position).getNick_name());
		clientIntent.putExtra("zhaiyao",list.get(position).getSign());
		clientIntent.putExtra("icon", list.get(position).getHeadpic());
		startActivity(clientIntent);
	}

	private void initListview(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A reply of exactly "404" counts as a failed request; any other reply is read for
				// its "statuses_code" and "data" fields.
				String result=HttpData.returngzlist(prefs.getString("id", ""),page+"");
				final String resultCode=JSONUtil.resolveJson(result, "statuses_code");
				if(!result.equals("404")){
					final String data=JSONUtil.resolveJson(result, "data");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(page==1){
								// "10001" is the only status treated as success; on page 1 any
								// other status leaves the shown rows as they were.
								if(resultCode.equals("10001")){
									if(adapter==null){
										list=JSONUtil.TransformFollow(data);
										adapter=new AttentionAdapter(getActivity(), list,1);
										mListView.setAdapter(adapter);
									}else {
										list=JSONUtil.TransformFollow(data);
										adapter.setResult(list);;
										adapter.notifyDataSetChanged();
									}
								}
							}else {
								if(resultCode.equals("10001")){
									// Appending uses the adapter created by an earlier page-1
									// load; an empty data field adds nothing.
									if(!TextUtils.isEmpty(data)){
										List<ZbkBean> snippetList=JSONUtil.TransformFollow(data);
										adapter.add(snippetList);
										adapter.notifyDataSetChanged();
									}
								}else {
									// Any non-success status on a later page is taken as the end
									// of the list and sets the footer text.
									mListView.stopLoadMore();
									mListView.hintFooterStr("没有更多了");
								}
							}
							// Runs after every reply, so the spinner and footer are cleared
							// whichever gesture started the load.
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
