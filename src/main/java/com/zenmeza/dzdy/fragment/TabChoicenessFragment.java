/*
 * Shows a paged list of snippets with footer load-more and swipe-down refresh. The host's intent
 * extras choose which list is asked for: one tied to infoid, one tied to mediaid, or the general
 * list. When the fragment has no arguments, it instead adds a header with a horizontal strip of
 * topics, loaded by a separate request. Requests run on new threads, and their replies are applied
 * on the main thread through mHandler. A request for page 1 replaces the rows, and a request for
 * any later page appends to them.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.pullrefresh.ExpertXListView.IXListViewListener;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.activity.HTlistActivity;
import com.zenmeza.dzdy.adapter.LiveHorizontalScrollViewAdapter;
import com.zenmeza.dzdy.bean.HTbean;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.fragment.adapter.SnippetAdapter;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.view.LiveMyHorizontalScrollView;
import com.zenmeza.xingqudu.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 精选
 * 
 */
public class TabChoicenessFragment extends HeaderViewPagerFragment implements
		OnClickListener,SwipyRefreshLayout.OnRefreshListener,IXListViewListener{
	private ExpertXListView mListView;
	private SwipyRefreshLayout swipe_refresh;
	SnippetAdapter adapter;
	List<Snippet> list= new LinkedList<Snippet>();
	/**
	 * The next page to request. Top swipe sets it to 1 and load-more raises it; a failed load-more
	 * that nothing else has overtaken lowers it again.
	 */
	int page=1;
	private Handler mHandler;
	private LinearLayout ll_network;
	private ImageView iv_edit;
	View headerView;
	private TextView tab_attitude;
	LiveMyHorizontalScrollView mHorizontalScrollView;
	private LiveHorizontalScrollViewAdapter mAdapter;
	List<HTbean.DataBean> htlist;
	List<ZbkBean> listZbk= new LinkedList<ZbkBean>();
	SharedPreferences prefs;
	private String id;
	Bundle args;
	private String userid;
	String infoid;
	String mediaid;
	ImageView more;
	
	/**
	 * The system re-creates fragments through this constructor; onCreate then takes userid back
	 * from the saved state.
	 */
	public TabChoicenessFragment() {
		super();
	}
	/**
	 * userid is set here and is passed to every list request.
	 */
	public TabChoicenessFragment(String userid) {
		super();
		this.userid = userid;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the id only when the constructor did not set it and there is saved state, as
		// when the system rebuilds the fragment.
		if (userid == null && savedInstanceState != null) {
			userid = savedInstanceState.getString("userid");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userid", userid);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.refresh_tab_attitude, null);
		swipe_refresh = (SwipyRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, R.color.refresh_blue,
				R.color.refresh_yellow, R.color.refresh_green);
		mListView = (ExpertXListView) contentView.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);//上拉
		// The list's own pull-down is turned off and its header removed, because
		// SwipyRefreshLayout handles pull-down refresh.
		mListView.setPullRefreshEnable(false);//下拉
		mListView.removeHeaderView(mListView.getHeaderView());
		
		mHandler = new Handler();
		args = getArguments();
		// With arguments, infoid and mediaid come from the host activity's intent, not from the
		// arguments. If neither extra is present, the general snippet list is used.
		if (args != null) {
			infoid = getActivity().getIntent().getStringExtra("infoid");
			mediaid = getActivity().getIntent().getStringExtra("mediaid");
		} else {
			headerView = View.inflate(getActivity(), R.layout.header_ht, null);
			tab_attitude = (TextView) headerView.findViewById(R.id.tab_attitude);
			tab_attitude.setText(Html.fromHtml("<font color=#ECAE07>#<font/><font color=#000000> 热门话题 <font/><font color=#ECAE07>#<font/>"));
			more = (ImageView) headerView.findViewById(R.id.more);
			more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), HTlistActivity.class);
					// Opens the full topic list and tells that screen where it was opened from.
					intent.putExtra("from", "read");
					startActivity(intent);
				}
			});
			mListView.addHeaderView(headerView);
			mHorizontalScrollView = (LiveMyHorizontalScrollView) headerView.findViewById
					(R.id.id_horizontalScrollView);
			//动态获取微直播标签
			initZbkList();
		}
		
		ll_network = (LinearLayout) contentView.findViewById(R.id.ll_network);
		iv_edit = (ImageView) contentView.findViewById(R.id.iv_edit);
		iv_edit.setVisibility(View.GONE);
		mListView.setPullLoadEnable(true);
		initListview();
		iv_edit.setOnClickListener(this);
		ll_network.setOnClickListener(this);
		
		return contentView;
	}
	
	private void initListview() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The reply and the page belong to this request, so a refresh and a load-more
				// running together each handle their own.
				final String result;
				final int page = TabChoicenessFragment.this.page;
				// If both extras are set, infoid is used and mediaid is ignored.
				if (infoid != null) {
					result = HttpData.huatitList1(""+page,userid,infoid);
				} else if (mediaid != null) {
					result = HttpData.huatitList2(""+page,userid,mediaid);
				} else {
					result = HttpData.snippetList2(""+page,userid);
				}
				// The reply counts as usable when it is non-empty and not the literal "404"; the
				// result field is checked only for pages after the first.
				if (!TextUtils.isEmpty(result) && !result.equals("404")) {
					final String data = JSONUtil.resolveJson(result, "data");
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							ll_network.setVisibility(View.GONE);
							// Page 1 replaces the rows, or builds the adapter on the first load.
							// Later pages are appended only when "result" is "1" and the data is
							// non-empty. Any other result stops the footer and shows a no-more
							// message.
							if(page==1){
								if (adapter == null) {
									list = JSONUtil.TransformSnippet(data);
									adapter = new SnippetAdapter(getActivity(), list);
									mListView.setAdapter(adapter);
								} else {
									list = JSONUtil.TransformSnippet(data);
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
							}else{
								String status = JSONUtil.resolveJson(result, "result");
								if (status.equals("1")) {
									String data2 = JSONUtil.resolveJson(result, "data");
									if (!TextUtils.isEmpty(data2)) {
										final List<Snippet> snippetList2 = JSONUtil.TransformSnippet(data2);
										adapter.add(snippetList2);
										adapter.notifyDataSetChanged();
									}
								} else {
									mListView.stopLoadMore();
									mListView.hintFooterStr("没有更多了");
								}
							}
							
							// Always stops the swipe spinner and the footer once a usable reply
							// has been applied.
							onLoad();
						}
					},0);
				}else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							ll_network.setVisibility(View.VISIBLE);
							// Rolls back only a failed load-more whose page is still current. If a
							// load-more raised the page to 3 and then failed, it goes back to 2;
							// if a refresh has set the page to 1 in the meantime, it is left
							// alone.
							if (page > 1 && TabChoicenessFragment.this.page == page) {
								TabChoicenessFragment.this.page--;
							}
							onLoad();
						}
					});
					
				}					
			
			}
		}).start();
	}
	
	private void onLoad() {
		// Besides stopping the spinner, makes the swipe layout visible again.
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		// Raises the page before fetching; initListview takes its own copy of this value when its
		// thread starts.
		page++;
		initListview();
	}
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection arg0) {
		// Only a swipe from the top refreshes; a swipe from the bottom is ignored. The list then
		// restarts at page 1, with an animation.
		if(arg0 == SwipyRefreshLayoutDirection.TOP){
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page=1;
			initListview();
		}
	}
	
	@Override
	public View getScrollableView() {
		return mListView;
	}
	/**
	 * 微直播
	 */
	protected void initZbkList() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Sends the current page field, which is 1 while the view is first being built.
				final String response = HttpData.gettopiclist(""+page);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						String data = JSONUtil.resolveJson(response, "data");
						listZbk= JSONUtil.TransformZbk(data);
						mAdapter = new LiveHorizontalScrollViewAdapter(getActivity(), listZbk);
						// A null result from the parser is passed on as a count of 0.
						mHorizontalScrollView.initDatas(mAdapter, listZbk==null?0:listZbk.size());
					}
				});
			}
		}).start();
	}
}
