/*
 * Shows the comment list for one item id and lets the logged-in user post a new comment. Each
 * network call runs on its own thread and reports back through mHandler, which is created on the
 * main thread, so list and toast updates happen on the UI thread. The shared page counter chooses
 * which page a request fetches: refresh and a successful post reset it to 1 and replace the
 * adapter contents, while load-more raises it and appends. mHandler is created in initData, called
 * from onViewCreated, before the first loadData, because every worker posts to it.
 */
package com.zenmeza.dzdy.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.dzdy.adapter.CommentAdapter;
import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ChatRoomFragment extends HeaderViewPagerFragment implements View.OnClickListener{


	/**
	 * Replaced wholesale by each page-1 result; load-more pages go straight into the adapter
	 * instead.
	 */
	List<Comment> commentList = new LinkedList<Comment>();
	/**
	 * Message codes for the publish result, kept apart from 200, which carries list responses.
	 */
	protected static final int COMMENT_SUCCESS = 10;
	protected static final int COMMENT_FAILED = 11;
	private ImageView iv_publish_click;
	CommentAdapter latestCommentsAdapter;
	private Handler mHandler;
	private String userid = "";
	private XListView mListView; 
	private SharedPreferences prefs;
	/**
	 * One-based number of the next page to request; it is read on the worker thread when that
	 * thread runs.
	 */
	private int page = 1;
	private EditText et_comments;
	private String id;
	public ChatRoomFragment() {
		super();
	}
	
	/**
	 * id is set here, and onSaveInstanceState keeps it for a fragment the system re-creates with
	 * the no-argument constructor.
	 */
	public ChatRoomFragment(String id) {
		this.id =id ;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_chatroom, null);
		// Falls back to the saved id only when the constructor did not already set one.
		if (id == null && savedInstanceState != null) {
			id = savedInstanceState.getString("id");
		}
		prefs = getActivity().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		// Empty string when no login id has been stored.
		userid = prefs.getString("id", "");
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		iv_publish_click = (ImageView) view.findViewById(R.id.iv_publish_click);
		et_comments = (EditText) view.findViewById(R.id.et_comments);
		mListView = (XListView) view.findViewById(R.id.xListView);
		iv_publish_click.setOnClickListener(this);
		initData();
	}

	private void initData() {
		
		mListView.setXListViewListener(xListViewListener);
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// A reply that comes back after the user left has no screen to show on.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what)
				{
				case 200:
					String result = (String) msg.obj;
					if (result != null && !result.equals(""))
					{
						String resultCode = JSONUtil.resolveJson(result, "statuses_code");
						JSONUtil.resolveJson(result, "comment_count");
						if (resultCode.equals("10000"))
						{
							Toast.makeText(getActivity(), "没有相关评论", Toast.LENGTH_SHORT).show();
						}
						else
						{

							String data = JSONUtil.resolveJson(result, "data");
							commentList = JSONUtil.TransformComment(data);
							// Load-more is switched on only when the first page holds more than
							// five comments; for example 6 enables it, while 5 leaves it as it
							// was.
							if (commentList.size() > 5)
							{
								mListView.setPullLoadEnable(true);
							}
							// The adapter is created once; later page-1 results replace its data
							// and redraw the list.
							if (latestCommentsAdapter == null) {
						        latestCommentsAdapter = new CommentAdapter(getActivity(), commentList);
						        mListView.setAdapter(latestCommentsAdapter);
							} else {
								latestCommentsAdapter.setResult(commentList);
								latestCommentsAdapter.notifyDataSetChanged();
							}
						}
					}
					else
					{
						Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_LONG).show();
					}
					break;
					case COMMENT_FAILED:
						showToast(getActivity(), "评论失败");
						et_comments.setText("");
						break;
					// After a successful post the input is cleared and the list is reloaded from
					// page 1.
					case COMMENT_SUCCESS:
						showToast(getActivity(), "评论成功");
						et_comments.setText("");
						refreshListview();
						break;
				}
			}
		};
		loadData();
	}
	
	private void  refreshListview() {
		page = 1;
		loadData();
	}

	public void loadData()
	{
		new Thread(
				new Runnable()
				{
					@Override
					public void run()
					{
						String jsonStr = HttpData.getcommentlist(page + "", id);
						Message msg = new Message();
						msg.what = 200;
						msg.obj = jsonStr;
						mHandler.sendMessage(msg);
					}
				}
				).start();
	}

	
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// A zero delay still queues the work, so it runs after the current callback returns;
			// onLoad then stops the indicators straight away rather than waiting for the reply.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					page = 1;
					loadData();
					onLoad();
				}
			}, 000);
		}
		
		@Override
		public void onLoadMore() {
			page += 1;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String result = HttpData
							.getcommentlist("" + page, id);
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// An empty reply is reported as there being no more comments.
							if (TextUtils.isEmpty(result)) {
								ToastTools.showToast(getActivity(), "没有更多的评论了");
							} else {
								if (JSONUtil.resolveJson(result,
										"statuses_code").equals("10000")) {
									Toast.makeText(getActivity(), "没有更多的评论了", Toast.LENGTH_SHORT)
											.show();
									onLoad();
								} else {
									String data = JSONUtil.resolveJson(result,
											"data");
									List<Comment> commentList2 = JSONUtil
											.TransformComment(data);

									// Appending needs the adapter that the first page-1 result
									// creates.
									latestCommentsAdapter.add(commentList2);

									latestCommentsAdapter.notifyDataSetChanged();

								}
							}
							onLoad();
						}
					}, 0000);
				}
			}).start();
			
		}
	};

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The refresh label shows the current time in the device's locale format.
		mListView.setRefreshTime(new Date().toLocaleString());
	}
	
	/**
	 * Method:显示Toast提示信息
	 * 
	 * @param msg
	 *            将要显示的消息
	 */
	public void showToast(Context context, String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}


	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_publish_click://发表
			
			startThread();
			break;
		default:
			break;
		}
		
	}

	protected void startThread() {
		// The text is trimmed, so input made only of whitespace counts as empty.
		final String comment = et_comments.getText().toString().trim();
		if (TextUtils.isEmpty(comment))
		{
			Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
		}
		else
		{
			new Thread(
					new Runnable()
					{
						@Override
						public void run()
						{
							String resultJson = HttpData.publishComment(id, userid, comment);
							String returnMsg = JSONUtil.resolveJson(resultJson, "statuses_code");
							// Only "10001" counts as success; any other status code sends
							// COMMENT_FAILED.
							if (returnMsg.equals("10001"))
							{
								Message msg = new Message();
								msg.what = COMMENT_SUCCESS;
								mHandler.sendMessage(msg);
							}
							else
							{
								Message msg = new Message();
								msg.what = COMMENT_FAILED;
								mHandler.sendMessage(msg);
							}
						}
					}
					).start();
		}
	}

	@Override
	public View getScrollableView() {
		// Hands the comment list to the header pager as its scrollable view.
		return mListView;
	}

}
