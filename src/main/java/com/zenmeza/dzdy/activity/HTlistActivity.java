/*
 * Lists topics page by page, with keyword search, swipe-down reload and load-more at the bottom of
 * the list. Every load goes through initListview, which fetches the current page on a worker
 * thread and posts the outcome to mHandler: page 1 replaces the adapter's data, and later pages
 * append to it. page is shared state: search, the top swipe and ll_network retry reset or reuse it
 * before calling initListview, and onLoadMore increments it. The "from" extra picks the mode:
 * "write" returns the chosen topic to the caller with result code 3, and "read" opens it in
 * HTActivity.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dailycar.view.pullrefresh.ExpertXListView;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayout;
import com.dailycar.view.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.zenmeza.dzdy.adapter.HTlistAdapter;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

import java.util.List;

public class HTlistActivity extends Activity implements
		ExpertXListView.IXListViewListener, AdapterView.OnItemClickListener,
		View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

	private LinearLayout ll_network;
	/** 刷新视图 **/
	private ExpertXListView mListView;
	TextView tv_close;
	/** 刷新时调用的handler **/
	private Handler mHandler;
	SharedPreferences prefs;
	EditText et_keyword;

	private SwipyRefreshLayout swipe_refresh;
	List<ZbkBean> list;
	HTlistAdapter adapter;

	/**
	 * Holds the raw response of the last fetch; search also writes the keyword here, and the next
	 * fetch overwrites it.
	 */
	String result;
	String title;
	
	/**
	 * 1-based page number, sent to the server as a string.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htlist);
		
		swipe_refresh = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
		swipe_refresh.setOnRefreshListener(this);
		swipe_refresh.setColorSchemeResources(R.color.refresh_red, 
				R.color.refresh_blue, R.color.refresh_yellow, R.color.refresh_green);
		
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		mListView = (ExpertXListView) findViewById(R.id.listView);

		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// Pull-to-refresh on the list itself is off and its header removed, so a top refresh comes
		// only from swipe_refresh while the list keeps load-more.
		mListView.setPullRefreshEnable(false);
		mListView.removeHeaderView(mListView.getHeaderView());
		ll_network = (LinearLayout) findViewById(R.id.ll_network);
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_close.setOnClickListener(this);
		mListView.setPullLoadEnable(true);

		mHandler = new Handler();
		initListview();

		mListView.setOnItemClickListener(this);
		ll_network.setOnClickListener(this);
		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});
	}

	/**
	 * Both branches restart at page 1, and the fetch reads the keyword straight from et_keyword,
	 * so an empty field sends an empty keyword.
	 */
	private void search() {
		String keyword = et_keyword.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			page = 1;
			initListview();
		} else {
			result = keyword;
			page = 1;
			initListview();
		}
	}

	private void initListview() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// title is only compared here; while it is null, the keyword from et_keyword is
				// sent with the page.
				if (title != null) {
					result = HttpData.gettopiclist(page + "");
				} else {
					result = HttpData.gettopiclist(page + "", et_keyword.getText().toString());
				}
				// An empty body or the text 404 shows the network-error bar, and tapping that bar
				// retries the same page.
				if (TextUtils.isEmpty(result) || result.equals("404")) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							ll_network.setVisibility(View.VISIBLE);
						}
					});
				} else if (!TextUtils.isEmpty(result)) {
					final String data = JSONUtil.resolveJson(result, "data");

					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							ll_network.setVisibility(View.GONE);

							// Page 1 replaces the whole list, creating the adapter on the first
							// load and reusing it afterwards.
							if (page == 1) {
								if (adapter == null) {
									list = JSONUtil.TransformZbk(data);
									adapter = new HTlistAdapter(
											HTlistActivity.this, list);
									mListView.setAdapter(adapter);
								} else {
									list = JSONUtil.TransformZbk(data);
									adapter.setResult(list);
									adapter.notifyDataSetChanged();
								}
							} else {
								// For later pages, a result other than 1 means there is no more
								// data: load-more stops and the footer says so.
								if (JSONUtil.resolveJson(result, "result").equals("1")) {
									String data = JSONUtil.resolveJson(result, "data");
									if (!TextUtils.isEmpty(data)) {
										List<ZbkBean> snippetList = JSONUtil.TransformZbk(data);
										adapter.add(snippetList);
										adapter.notifyDataSetChanged();
									}
								} else { // 没有更多分享
									mListView.stopLoadMore();
									mListView.hintFooterStr("没有更多了");
								}
							}
							// Runs after every parsed response, clearing both the swipe spinner
							// and the load-more footer.
							onLoad();
						}
					}, 0);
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
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		page++;
		initListview();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In write mode the chosen title and infoid go back as the extras write and htid with
		// result code 3.
		if (getIntent().getStringExtra("from").equals("write")) {
			Intent intent = new Intent();
			intent.putExtra("write", list.get(position).getTitle());
			intent.putExtra("htid", list.get(position).getInfoid());
			setResult(3, intent);
			finish();
		} else if (getIntent().getStringExtra("from").equals("read")) {
			Intent clientIntent = new Intent(this, HTActivity.class);
			clientIntent.putExtra("infoid", list.get(position).getInfoid());
			clientIntent.putExtra("title", list.get(position).getTitle());
			clientIntent.putExtra("content", list.get(position).getContent());
			startActivity(clientIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_network:
			initListview();
			break;
		case R.id.tv_close:
			if (getIntent().getStringExtra("from").equals("write")) {
				Intent intent = new Intent();
				// An empty write extra tells the caller that no topic was picked.
				intent.putExtra("write", "");
				setResult(3, intent);
				finish();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getIntent().getStringExtra("from").equals("write")) {
				Intent intent = new Intent();
				intent.putExtra("write", "");
				setResult(3, intent);
				finish();
			} else {
				finish();
			}
			// finish has already been called, so false is returned instead of passing the key on.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Only a swipe from the top reloads, starting again from page 1 with an entry animation;
		// bottom swipes are ignored.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.up_from_bottom);
			mListView.setAnimation(animation);
			page = 1;
			initListview();
		}
	}
}
