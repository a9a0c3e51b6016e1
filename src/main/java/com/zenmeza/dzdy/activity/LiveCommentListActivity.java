/*
 * Lists comments for the item whose id and title arrive in the starting Intent, and lets the user
 * post a new one. Network calls run on plain threads through HttpData. Results come back to the UI
 * thread through mHandler (list loads) or handler (posting). The shared page counter controls
 * paging: refresh and a successful post reset it to 1 and replace the list, while load-more
 * increments it and appends the next page to the adapter. The poster's id comes from the
 * "loginmsg" preferences.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

//直播评论页面
public class LiveCommentListActivity extends Activity {
	Context context;
	private EditText et_comments;
	/**
	 * Replaced as a whole on every page-1 load, so it only ever holds the latest first page.
	 */
	List<Comment> commentList = new LinkedList<>();
	private XListView mListView;
	private Handler mHandler;
	private TextView tv_picture_name;
	private String title, id;
	private TextView tv_comments_count;
	private HashMap<String, SoftReference<Bitmap>> hashMap = new HashMap<String, SoftReference<Bitmap>>();
	private ImageView iv_publish_click;
	CommentAdapter latestCommentsAdapter;
	String resultCode;
	private SharedPreferences prefs;
	/**
	 * COMMENT_SUCCESS and COMMENT_FAILED are the only what values that handler acts on.
	 */
	protected static final int COMMENT_SUCCESS = 10;// 评论成功
	protected static final int COMMENT_FAILED = 11;// 评论失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored "id" becomes the poster id for publishComment; a missing or empty value is
		// sent as "0".
		prefs = getApplicationContext().getSharedPreferences("loginmsg",MODE_PRIVATE);
		userid = prefs.getString("id", userid);
		if(TextUtils.isEmpty(userid)){
			userid="0";
		}
		context = this;
		setContentView(R.layout.activity_pictures_comments);
		init();
	}

	private void init() {
		tv_picture_name = (TextView) findViewById(R.id.tv_picture_name);
		tv_comments_count = (TextView) findViewById(R.id.tv_comments_count);
		et_comments = (EditText) findViewById(R.id.et_comments);
		iv_publish_click = (ImageView) findViewById(R.id.iv_publish_click);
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
		// initView must build mHandler before it calls loadData, because the worker thread started
		// there posts its result to mHandler.
		initView();
	}

	int page = 1;
	String userid = "";

	private void initView() {
		mListView.setXListViewListener(xListViewListener);
		// This handler is created on the main thread, so handleMessage runs there and may touch
		// views; what 200 carries the raw JSON of a page-1 load.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					String result = (String) msg.obj;
					if (result != null && !result.equals("")) {
						String resultCode = JSONUtil.resolveJson(result,
								"statuses_code");
						String comment_count = JSONUtil.resolveJson(result,
								"comment_count");
						tv_comments_count.setText(comment_count);
						// A statuses_code of 10000 only shows a toast and leaves the list as it
						// was.
						if (resultCode.equals("10000")) {
							Toast.makeText(context, "没有相关评论", Toast.LENGTH_SHORT).show();
						} else {
							String data = JSONUtil.resolveJson(result, "data");
							commentList = JSONUtil.TransformComment(data);
							// Pull-up loading is enabled only if the first page has more than 5
							// comments; for example, 6 enables it and 5 does not.
							if (commentList.size() > 5) {
								mListView.setPullLoadEnable(true);
							}
							// The first successful load creates the adapter, and later reloads
							// pass the new list to it through setResult.
							if (latestCommentsAdapter == null) {
								latestCommentsAdapter = new CommentAdapter(context,commentList);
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

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// A zero delay runs this on the main thread at the next loop turn. onLoad stops the
			// spinner right away, before the reload's response arrives.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					page = 1;
					loadData();
					onLoad();
				}
			}, 0);
		}

		@Override
		public void onLoadMore() {
			// The page is advanced before the fetch, so a first page of 1 makes this request page
			// 2.
			page++;
			new Thread(new Runnable() {
			public void run() {
			final String result = HttpData.getcommentlist("" + page, id);
			// The result is posted back so the toast and adapter changes run on the UI thread.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (TextUtils.isEmpty(result)) {
						ToastTools.showToast(context,"没有更多的评论了");
					} else {
						String resultCode = JSONUtil.resolveJson(result,"statuses_code");
						if (resultCode.equals("10000")) {
							Toast.makeText(context, "没有更多的评论了", Toast.LENGTH_SHORT).show();
						} else {
							String data = JSONUtil.resolveJson(result, "data");
							List<Comment> commentList2 = JSONUtil.TransformComment(data);
							// Appends the new comments to the adapter instead of replacing the
							// list, so earlier pages stay shown.
							latestCommentsAdapter.add(commentList2);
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

	/**
	 * 刷新页面
	 */
	private void refreshListview() {
		page = 1;
		loadData();
	}
	/**
	 * 加载数据
	 */
	public void loadData() {
		// The page value is read when the thread runs, so whatever the caller set just before
		// (such as 1 on refresh) is what gets requested.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = HttpData.getcommentlist("" + page, id);
				Message msg = new Message();
				msg.what = 200;
				msg.obj = jsonStr;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Closes both the pull-down and pull-up indicators and stamps the header with the current
	 * local time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	private void getmoreList() {
		page++;
		String result = HttpData.getcommentlist("" + page, id);
		if (result == null || result.equals("")) {
			Toast.makeText(context, "网络连接超时", Toast.LENGTH_LONG).show();
		}
	}

	public void btnBack(View view) {
		finish();
	}

	private void startThread() {
		// Trimming means a comment of only whitespace is rejected by the empty check.
		final String comment = et_comments.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result=HttpData.publishComment(id, userid, comment);
					System.out.println("----pinglun"+result+"id"+id);
					// A statuses_code of 10001 counts as success; any other code counts as
					// failure.
					resultCode=JSONUtil.resolveJson(result, "statuses_code");
					if(resultCode.equals("10001")){
						Message msg = new Message();
						msg.what = COMMENT_SUCCESS;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = COMMENT_FAILED;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	/**
	 * On success it clears the input and reloads page 1 so the new comment appears. On failure it
	 * clears the input without reloading.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
			default:
				break;
			}
		}
	};

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
