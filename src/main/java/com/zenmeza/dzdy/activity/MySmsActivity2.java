/*
 * Fills PagedListActivity's paged list with the stored user's system messages. request asks for a
 * page, parse turns each message into one three-line string, and a plain ArrayAdapter shows the
 * strings; tapping a row does nothing.
 */
package com.zenmeza.dzdy.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's system messages, newest first, one line of text each. */
public class MySmsActivity2 extends PagedListActivity<String> {

	@Override
	protected String title() {
		return "我的消息";
	}

	@Override
	protected String request(int page) {
		// An empty id is sent when no user is stored.
		return HttpData.sysMsglist(getSharedPreferences("loginmsg", MODE_PRIVATE).getString("id", ""), "" + page);
	}

	/** Each message {"title", "content", "create_time"} becomes "title\ncontent\ncreate_time". */
	@Override
	protected List<String> parse(String response) {
		List<String> rows = new ArrayList<String>();
		try {
			// A parse error is only logged and the rows gathered before it are returned, so a bad
			// reply gives an empty or partial page; optString turns a missing field into an empty
			// line.
			JSONArray data = new JSONArray(JSONUtil.resolveJson(response, "data"));
			for (int i = 0; i < data.length(); i++) {
				JSONObject msg = data.getJSONObject(i);
				rows.add(msg.optString("title") + "\n" + msg.optString("content") + "\n" + msg.optString("create_time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}

	@Override
	protected BaseAdapter newAdapter(List<String> list) {
		return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
