/*
 * Shows a paged article list for one media id. A swipe down from the top reloads page 1, and the
 * list footer loads further pages. requestData fetches on a background thread and posts the raw
 * response to setData on the main thread. setData switches on StringUtils.isEnabled's -1, 0 or 1
 * result to stop loading, to report the end of the list, or to parse items with ApiParser and
 * create, replace or extend the adapter contents. The list's own pull-refresh is turned off, so
 * only the swipe layout triggers a reload.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.bean.SlidePicBean;
import com.zenmeza.dzdy.fragment.adapter.RecommendAdapter2;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.List;

public class MyArticleFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener,ExpertXListView.IXListViewListener,AdapterView.OnItemClickListener {
	
	public static final int SET_NEWSLIST = 0;
	LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader
			.getInstance();
	DisplayImageOptions options;
	Bitmap defaultbmp ;
	ImageView imageView;
	int screenWidth, imgHeight;
	private LinearLayout lli_top;
	SharedPreferences sp;
	SharedPreferences prefs;
	FrameLayout fl_vp;
	TextView tv_image_title;
	SlidePicBean item;
	String text;
	private SwipyRefreshLayout swipe_refresh;
	List<ItemBean> recommendList = new ArrayList<ItemBean>();
	private ExpertXListView mListView;
	private RecommendAdapter2 recommandAdapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the media id when the system re-created the fragment through the no-argument
		// constructor.
		if (mediaid == null && savedInstanceState != null) {
			mediaid = savedInstanceState.getString("mediaid");
		}
		return View.inflate(getActivity(),R.layout.activity_search_result, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		lli_top = (LinearLayout) view.findViewById(R.id.lli_top);
		lli_top.setVisibility(View.GONE);
		// Must be created before requestData, whose background thread posts through it.
		handler = new Handler();
		swipe_refresh = (SwipyRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red,
				R.color.refresh_blue, R.color.refresh_yellow,
				R.color.refresh_green);
		mListView = (ExpertXListView) view.findViewById(R.id.listView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// Pull-refresh and the header are taken off the list, and onItemClick indexes
		// recommendList by position with no offset.
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		mListView.setOnItemClickListener(this);
		requestData();
	}

	private Handler handler;
	private String keyWord;
	private String userid;
	int page = 1;

	/**
	 * The media id comes from here; onSaveInstanceState keeps it for a fragment the system
	 * re-creates with the no-argument constructor.
	 */
	public MyArticleFragment(String mediaid) {
		this.mediaid = mediaid;
	}

	public MyArticleFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mediaid", mediaid);
	}
	
	private String mediaid;

	private void requestData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String response = HttpData.getMyArticlelist(mediaid,page
						+ "");
				handler.post(new Runnable() {
					@Override
					public void run() {
						setData(response);
					}

				});
			}
		}).start();
	}

	private void setData(String response) {
		// No case matches a value other than -1, 0 or 1, so such a value leaves the spinners as
		// they are.
		switch (StringUtils.isEnabled(getActivity(), response)) {
		case -1:
			onLoad();
			break;
		case 0:
			// An empty first page only stops the spinners. An empty later page also sets the
			// footer text to "no more", and page stays at its incremented value.
			if (page == 1) {
				onLoad();
			} else {
				mListView.stopLoadMore();
				mListView.hintFooterStr("没有更多了");
				onLoad();
			}
			break;
		case 1:
			if (page == 1) {
				if (recommandAdapter == null) {
					// recommendList is reassigned only for page 1; later pages go to the adapter
					// through a separate list.
					recommendList = ApiParser.parseItembBean(response);
					recommandAdapter = new RecommendAdapter2(getActivity(),
							recommendList);
					mListView.setAdapter(recommandAdapter);
				} else {
					recommendList = ApiParser.parseItembBean(response);
					recommandAdapter.setResult(recommendList);
					recommandAdapter.notifyDataSetChanged();
				}
			} else {
				List<ItemBean> recommendList2 = ApiParser
						.parseItembBean(response);
				recommandAdapter.add(recommendList2);
				recommandAdapter.notifyDataSetChanged();
			}
			onLoad();
			break;
		}

	}

	private void onLoad() {
		// Shows the swipe layout and stops both the swipe spinner and the footer spinner.
		swipe_refresh.setVisibility(View.VISIBLE);
		swipe_refresh.setRefreshing(false);
		mListView.stopLoadMore();
			
	}
	
	/**
	 * Returns true at the first network in the CONNECTED state. It returns false when there is no
	 * connectivity service, no network info, or no connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {

			NetworkInfo[] info = cm.getAllNetworkInfo();

			if (info != null) {

				for (int i = 0; i < info.length; i++) {

					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						Log.i("NetWorkState", "Availabel");

						return true;

					}

				}

			}

		}

		return false;

	}

	/**
	 * Left empty because the list's own pull-refresh is disabled in onViewCreated.
	 */
	public void onRefresh() {
		
	}

	public void onLoadMore() {
		// Incremented before the request, so setData sees page > 1 and appends instead of
		// replacing.
		page++;
		requestData();
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a swipe from the top reloads. It resets page to 1, so setData replaces the list; a
		// bottom swipe is ignored.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation hiddenAction = AnimationUtils.loadAnimation(
					getActivity(), R.anim.up_from_bottom);
			mListView.setAnimation(hiddenAction);
			page = 1;
			requestData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A non-numeric type such as "abc" or an out-of-range position throws here, and the catch
		// shows a data-format toast instead of opening anything.
		try {
			int type = Integer.parseInt(recommendList.get(position).getType());
			ItemBean bean =recommendList.get(position);
			SkipActivity.skip(getActivity(), type, position, bean.getInfoid(), bean.getWeburl(),
					bean.getContent(), bean.getTitle(), bean.getPic_url(), bean.getFxurl(),
					bean.getRedpacket(),bean.getComments_count());
			
		} catch (Exception e) {
			ToastTools.showToast(getActivity(), "数据格式出现问题!");
		}
	
	}
	
}
