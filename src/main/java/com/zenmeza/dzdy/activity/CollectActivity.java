/*
 * Shows the logged-in user's favorites list in an XListView and opens a detail screen for a tapped
 * entry. init reads the user id from the "loginmsg" preferences and fetches page 1 on a worker
 * thread. The result reaches the main thread as handler message 0, which builds the adapter and
 * only then attaches the refresh listener. Refresh and load-more each fetch on their own thread
 * and post list updates back to the main thread. commonList is shared by the adapter setup and the
 * click handler.
 */
package com.zenmeza.dzdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.dzdy.bean.CollectBean;
import com.zenmeza.dzdy.bean.CollectBean_Data;
import com.zenmeza.dzdy.fragment.adapter.CollectListAdapter;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.json.JsonTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的收藏
 */
@SuppressLint("NewApi")
public class CollectActivity extends Activity implements View.OnClickListener {

	private ImageView left_btn_colle;
	private String data;
	private ProgressDialog pdDialog;

	private XListView mListView;
	private CollectListAdapter recommandAdapter;
	List<CollectBean_Data> commonList = new ArrayList<CollectBean_Data>();
	private SharedPreferences prefs;
	private String userid;
	/**
	 * 1-based page number sent with each request; refresh resets it to 1 and load-more advances it
	 * before asking.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		left_btn_colle = (ImageView) findViewById(R.id.left_btn_colle);
		mListView = (XListView) findViewById(R.id.lV_collect);
		init();
	}

	public void init() {
		prefs = getApplicationContext().getSharedPreferences("loginmsg",
				Context.MODE_PRIVATE);
		// When no id is stored, this falls back to the field's current value, which is still null
		// on first launch.
		userid = prefs.getString("id", userid);
		left_btn_colle.setOnClickListener(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 加载默认数据
				String jsonStr = HttpData.getfavoritelist(userid, page + "");
				// A "404" reply is treated as a network failure. The toast and finish are posted
				// to the main thread because UI calls can't run on this worker.
				if (jsonStr.equals("404")) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ToastTools.showToast(getApplicationContext(),
									"网络异常!");
							CollectActivity.this.finish();
						}
					});
				} else {
					CollectBean bean = ApiParser.parseCollectBean(jsonStr);
					// Only a status of "10001" delivers the list; any other status leaves the
					// screen empty with no message.
					if (bean.getStatuses_code().equals("10001")) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bean.getData();
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
		clickItem();
	}

	/**
	 * Ends both the refresh and load-more indicators, so it serves either gesture, and stamps the
	 * header with the current local time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			new Thread(new Runnable() {

				public void run() {
					page = 1;
					String jsonStr = HttpData.getfavoritelist(userid, page + "");
					// An empty reply does nothing, so onLoad is not reached on that path.
					if (!TextUtils.isEmpty(jsonStr)) {
						final CollectBean bean = ApiParser
								.parseCollectBean(jsonStr);
						// A zero delay just queues the update on the main thread, where the
						// adapter and list may be touched.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (recommandAdapter == null){
									commonList = bean.getData();
									recommandAdapter = new CollectListAdapter(
											CollectActivity.this, commonList);
									mListView.setAdapter(recommandAdapter);
								}
								else {
									commonList = bean.getData();
									recommandAdapter.setResult(commonList);
									recommandAdapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
					}
				}

			}).start();
		}

		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {

				public void run() {
					// Advanced before the request, so the first load-more after page 1 asks for
					// page 2.
					page++;
					String jsonStr = HttpData.getfavoritelist(userid, page + "");
					if (!TextUtils.isEmpty(jsonStr)) {
						// The status is read with JsonTools before the full parse; any status
						// other than "10001" sends message 200.
						if (JsonTools.resultCode(jsonStr).equals("10001")) {
							CollectBean bean = ApiParser
									.parseCollectBean(jsonStr);
							final List<CollectBean_Data> recommendList2 = bean
									.getData();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// recommandAdapter is non-null here because this listener is
									// attached only after message 0 has created it.
									recommandAdapter.add(recommendList2);
									recommandAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
						} else {
							handler.sendEmptyMessage(200);
						}
					}
				}

			}).start();
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				commonList = (List<CollectBean_Data>) msg.obj;
				// Load-more is switched on only when the first page has more than five rows: 6
				// rows enable it, 5 leave it off.
				if (commonList.size() > 5) {
					mListView.setPullLoadEnable(true);
				}
				recommandAdapter = new CollectListAdapter(
						getApplicationContext(), commonList);
				mListView.setAdapter(recommandAdapter);
				// Attached here rather than in onCreate, so refresh and load-more can't run before
				// an adapter exists.
				mListView.setXListViewListener(xListViewListener);
				break;
			case 200:
				onLoad();
				ToastTools.showToast(getApplicationContext(), "已经没有收藏的文章了");
				break;
			default:
				break;
			}
		};
	};

	private void clickItem() {
		// 点击item进入详情页面
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(CollectActivity.this,
						NewsDetailsWebActivity.class);
				// The tapped position is one ahead of commonList's index, so position 1 opens
				// commonList.get(0).
				intent.putExtra("urldetails",
						commonList.get(position - 1).getWeburl());
				intent.putExtra("infoid",
						commonList.get(position - 1).getInfoid());
				intent.putExtra("title", commonList.get(position - 1).getTitle());
				intent.putExtra("fxurl", commonList.get(position - 1).getFxurl());
				intent.putExtra("zhaiyao", commonList.get(position - 1).getZhaiyao());
				// The picture URL is sent only when the entry has at least one title picture, and
				// then only the first one.
				if(commonList.get(position - 1).getTitle_pic().size()>0){
					intent.putExtra("picurl", commonList.get(position - 1).getTitle_pic().get(0).getPic_url());
				}
				String label = commonList.get(position-1).getLabel();
				intent.putExtra("newslabel", label);
				if (label != null) {
					// Labels are split on single spaces, e.g. "news sport" gives {"news",
					// "sport"}; a null label sends no "labels" extra.
					String labels[] = label.split(" ");
					intent.putExtra("labels", labels);
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.left_btn_colle:
			CollectActivity.this.finish();
			break;
		}
	}
}
