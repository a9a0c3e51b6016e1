/*
 * Loads a poll's options on a background thread and shows them with VoteAdapter. VoteAdapter's
 * shared map of checked positions is read by both the row taps and the submit. A tap flips one
 * position's check. Submit needs a logged-in user and at least one check, joins the checked option
 * ids, and sends them on another thread. On success it posts "vote_" plus the caller's position
 * before closing. Each server reply is handled on the UI thread through handler.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ypy.eventbus.EventBus;
import com.zenmeza.dzdy.adapter.VoteAdapter;
import com.zenmeza.dzdy.bean.VoteBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.util.List;

/**
 * A poll ("infoid"): its options with a check each; submitting counts the checked ones, and the
 * list row at "position" hears "vote_" + position so its count rises.
 */
public class VoteActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private VoteAdapter adapter;
	private List<VoteBean.Data> list;
	private String infoid;
	/**
	 * Made on the UI thread, so the background threads can post their results back to it.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		infoid = getIntent().getStringExtra("infoid");
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.getinquirelist(infoid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the reply yields no list, list stays null, a toast is shown and no
						// adapter is set.
						list = new Gson().fromJson(JSONUtil.resolveJson(result, "data"),
								new TypeToken<List<VoteBean.Data>>() {}.getType());
						if (list == null) {
							ToastTools.showToast(getApplicationContext(), "获取投票失败!");
							return;
						}
						adapter = new VoteAdapter(VoteActivity.this, list);
						listView.setAdapter(adapter);
					}
				});
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The check state lives in VoteAdapter's static map keyed by position, not in the rows, so
		// the adapter is refreshed to draw the new state.
		VoteAdapter.getIsSelected().put(position, !VoteAdapter.getIsSelected().get(position));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
			return;
		}
		SharedPreferences prefs = getSharedPreferences("loginmsg", MODE_PRIVATE);
		final String userid = prefs.getString("id", "");
		// The id and the nickname both come from the "loginmsg" preferences. An empty id means the
		// user is not logged in, and the vote is not sent.
		if (TextUtils.isEmpty(userid)) {
			ToastTools.showToast(this, "请先登录!");
			return;
		}
		StringBuilder ids = new StringBuilder();
		// The null check lets submit run before the options load. In that case nothing is checked
		// and the empty-selection toast shows.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (VoteAdapter.getIsSelected().get(i)) {
				// Ids are joined with commas and no leading comma, so checks on options with ids 4
				// and 7 give "4,7".
				ids.append(ids.length() == 0 ? "" : ",").append(list.get(i).getId());
			}
		}
		if (ids.length() == 0) {
			ToastTools.showToast(this, "请选择投票选项!");
			return;
		}
		final String inquireIds = ids.toString();
		final String username = prefs.getString("nickname", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.getAddanswer(infoid, inquireIds, userid, username);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (JSONUtil.resolveJson(result, "statuses_code").equals("10001")) {
							// The position extra defaults to 0, so a caller that did not set it
							// makes the first row hear "vote_0".
							EventBus.getDefault().post("vote_" + getIntent().getIntExtra("position", 0));
							ToastTools.showToast(getApplicationContext(), "投票成功!");
							finish();
						} else {
							// On failure the server's own "msg" text is shown and the screen stays
							// open.
							ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(result, "msg"));
						}
					}
				});
			}
		}).start();
	}
}
