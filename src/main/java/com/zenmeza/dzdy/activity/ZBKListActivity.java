/*
 * Lists live hosts page by page through PagedListActivity. The "data" field is parsed with
 * JSONUtil.TransformFollow and shown with AttentionAdapter. Tapping a row opens
 * ClientDetailActivity filled from that host's fields.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenmeza.dzdy.adapter.AttentionAdapter;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;

import java.util.List;

/** The live hosts (直播客); a row opens the host's page. */
public class ZBKListActivity extends PagedListActivity<ZbkBean> {

	@Override
	protected String title() {
		return "直播客";
	}

	@Override
	protected String request(int page) {
		// A user who is not logged in is sent as id "0", not as the empty id that the upload and
		// vote screens fall back to.
		return HttpData.zbkList(getSharedPreferences("loginmsg", MODE_PRIVATE).getString("id", "0"), "" + page);
	}

	@Override
	protected List<ZbkBean> parse(String response) {
		return JSONUtil.TransformFollow(JSONUtil.resolveJson(response, "data"));
	}

	@Override
	protected BaseAdapter newAdapter(List<ZbkBean> list) {
		return new AttentionAdapter(this, list, 3);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZbkBean bean = list.get(position);
		Intent clientIntent = new Intent(this, ClientDetailActivity.class);
		// The nickname goes out as both "username" and "title", and the head picture as both
		// "logo" and "icon", so the detail screen finds each under either key.
		clientIntent.putExtra("mediaid", bean.getUserid());
		clientIntent.putExtra("logo", bean.getHeadpic());
		clientIntent.putExtra("username", bean.getNick_name());
		clientIntent.putExtra("fxurl", bean.getFxurl());
		clientIntent.putExtra("title", bean.getNick_name());
		clientIntent.putExtra("zhaiyao", bean.getSign());
		clientIntent.putExtra("icon", bean.getHeadpic());
		startActivity(clientIntent);
	}
}
