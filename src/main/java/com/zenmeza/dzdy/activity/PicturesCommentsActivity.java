/*
 * Lists comments for the item named by the "id" extra and lets the user post one. loadData fetches
 * page `page` on a background thread and sends the JSON to mHandler (what 200), which sets the
 * count label and replaces the whole list. onLoadMore raises page and appends the next batch.
 * startThread posts a comment and reports through the separate handler; on success the list
 * reloads from page 1. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and on back it posts "icomment:" plus the latest comment_count.
 */
package com.zenmeza.dzdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.dzdy.adapter.CommentAdapter;
import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;
import com.ypy.eventbus.EventBus;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 文章评论
 * 
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class PicturesCommentsActivity extends Activity {
	private ImageView iv_back;

	private EditText et_comments;
	private XListView mListView;

	Context context;

	private TextView tv_picture_name;
	private TextView tv_comments_count;
	private ImageView iv_publish_click;

	CommentAdapter latestCommentsAdapter;

	private Handler mHandler;
	List<Comment> commentList = new LinkedList<Comment>();

	int page = 1;
	protected static final int COMMENT_SUCCESS = 10;
	protected static final int COMMENT_FAILED = 11;
	private SharedPreferences prefs;
	String userid = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = this.getApplicationContext().getSharedPreferences("loginmsg",
				0);
		// Falls back to "0" when no id is stored, and that value is what publishComment receives
		// for a user who is not logged in.
		userid = prefs.getString("id", userid);
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		context = this;
		setContentView(R.layout.activity_pictures_comments);
		// EventBus throws if the same subscriber registers twice, so registration happens only
		// when this instance is not yet registered.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		init();
	}

	private String title;
	private String id;
	private String comment_count="";

	private void init() {
		tv_picture_name = (TextView) findViewById(R.id.tv_picture_name);
		tv_comments_count = (TextView) findViewById(R.id.tv_comments_count);
		et_comments = (EditText) findViewById(R.id.et_comments);
		iv_publish_click = (ImageView) findViewById(R.id.iv_publish_click);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		et_comments = (EditText) findViewById(R.id.et_comments);
		mListView = (XListView) findViewById(R.id.xListView);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		id = intent.getStringExtra("id");
		tv_picture_name.setText(title);

		iv_publish_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startThread();
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		initView();

	}

	private void initView() {
		mListView.setXListViewListener(xListViewListener);

		// mHandler must exist before loadData runs, because the loading thread sends its result
		// straight to it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:// listview
					String result = (String) msg.obj;
					// A null or empty response is reported as a connection timeout, and the list
					// is left unchanged.
					if (result != null && !result.equals("")) {
						String resultCode = JSONUtil.resolveJson(result,
								"statuses_code");
						
						comment_count = JSONUtil.resolveJson(result,
								"comment_count");
						
						tv_comments_count.setText(comment_count);
						
						// Statuses_code "10000" only shows a "no comments" toast; the current list
						// and adapter stay as they are.
						if (resultCode.equals("10000")) {
							Toast.makeText(context, "没有相关评论", Toast.LENGTH_SHORT).show();
						} else {
							String data = JSONUtil.resolveJson(result, "data");
							commentList = JSONUtil.TransformComment(data);
							// Load-more is switched on only when the first page has more than five
							// entries. For example, 6 comments enable it and 5 leave it unchanged.
							if (commentList.size() > 5) {
								mListView.setPullLoadEnable(true);
							}
							// The adapter is created on the first successful load; later loads
							// swap its data through setResult.
							if (latestCommentsAdapter == null) {
								latestCommentsAdapter = new CommentAdapter(
										context, commentList);
								mListView.setAdapter(latestCommentsAdapter);
							} else {
								latestCommentsAdapter.setResult(commentList);
								latestCommentsAdapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(context, "网络连接超时", Toast.LENGTH_LONG).show();
					}
					break;

				default:
					break;
				}
			}

		};
		loadData();
	}

	/**
	 * ListView 刷新
	 */
	private void refreshListview() {
		// Resetting page to 1 also means the next onLoadMore asks for page 2.
		page = 1;
		loadData();
	}

	/**
	 * 异步获取评论信息
	 */
	public void loadData() {
		new Thread(new Runnable() {
			public void run() {
				String jsonStr = HttpData.getcommentlist(page + "", id);
				Message msg = new Message();
				msg.what = 200;// listview
				msg.obj = jsonStr;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * ListView 下拉和上拉停止方法
	 */
	private void onLoad() {
		// Ends both the pull-down and pull-up indicators and stamps the header with the current
		// local time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	private void getmoreList() {
		page++;
		String result = HttpData.getcommentlist(page + "", id);
		if (result == null || result.equals("")) {
			Toast.makeText(context, "网络连接超时", Toast.LENGTH_LONG).show();
		}

	}

	String resultCode;

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// The posted Runnable runs on the UI thread. onLoad is called right after the
			// background load starts, so the indicator stops before the new data arrives.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					page = 1;
					loadData();
					onLoad();
				}
			}, 0);

		}

		@Override
		public void onLoadMore() {
			// page is raised before the request and stays raised even when the answer says there
			// are no more comments.
			page = page + 1;
			// The request runs on its own thread. Only the UI work is posted.
			new Thread(new Runnable() {
			public void run() {
			final String result = HttpData.getcommentlist(page + "",
					id);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// An empty answer or the literal string "404" is treated as the end of the
					// list.
					if (TextUtils.isEmpty(result) || "404".equals(result)) {
						ToastTools.showToast(context, "没有更多的评论了");
					} else {
						if (JSONUtil.resolveJson(result, "statuses_code")
								.equals("10000")) {
							Toast.makeText(context, "没有更多的评论了", Toast.LENGTH_SHORT).show();
						} else {
							String data = JSONUtil.resolveJson(result, "data");
							List<Comment> commentList = JSONUtil
									.TransformComment(data);
							latestCommentsAdapter.add(commentList);
							latestCommentsAdapter.notifyDataSetChanged();
						}
					}
					onLoad();

				}
			}, 0);
			}
			}).start();

		}

	};

	private void startThread() {

		// The text is trimmed first, so input that is only whitespace counts as empty and sends
		// nothing.
		final String comment = et_comments.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// 开始线程
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = HttpData.publishComment(id, userid, comment);
					System.out.println("----pinglun" + result + "id" + id);
					resultCode = JSONUtil
							.resolveJson(result, "statuses_code");
					// Only statuses_code "10001" counts as success; every other value is reported
					// as a failure.
					if (resultCode.equals("10001")) {
						Message msg = new Message();
						msg.what = COMMENT_SUCCESS;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = COMMENT_FAILED;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	// Runs on the UI thread for messages from startThread. Both outcomes clear the input, and only
	// success reloads the list from page 1.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMENT_SUCCESS:
				showToast(context, "评论成功");
				et_comments.setText("");
				refreshListview();
				break;
			case COMMENT_FAILED:
				showToast(context, "评论失败");
				et_comments.setText("");
				break;
			}
		};
	};

	public void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// comment_count is still "" if no page has loaded, so the event is then "icomment:".
		super.onBackPressed();
		EventBus.getDefault().post("icomment:"+comment_count);
	}
	// EventBus registration needs at least one onEvent method on the subscriber; this empty String
	// handler meets that and ignores the events it gets.
	public void onEventMainThread(String string) {
	}
}
