/*
 * Lists search results page by page through PagedListActivity. request builds the query for a page
 * from the "keyWord" extra and the device id, parse turns the reply into ItemBean rows, and
 * newAdapter shows them with RecommendAdapter2. A tapped row is handed to SkipActivity.skip with
 * its type and fields.
 */
package com.zenmeza.dzdy.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.fragment.adapter.RecommendAdapter2;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.SkipActivity;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.util.parser.ApiParser;
import com.zenmeza.xingqudu.R;

import java.util.List;

/** The articles that match "keyWord"; a row opens as in the feed. */
public class SearchResultActivity extends PagedListActivity<ItemBean> {

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_search_result;
	}

	@Override
	protected String title() {
		return getIntent().getStringExtra("keyWord");
	}

	@Override
	protected String request(int page) {
		// The page number goes out as a string, so page 2 is sent as "2". The keyword is read from
		// the intent on each call, so every page searches the same term.
		return HttpData.searchKey("" + page, getIntent().getStringExtra("keyWord"), DeviceUtil.getDeviceId(this));
	}

	@Override
	protected List<ItemBean> parse(String response) {
		return ApiParser.parseItembBean(response);
	}

	@Override
	protected BaseAdapter newAdapter(List<ItemBean> list) {
		return new RecommendAdapter2(this, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Integer.parseInt throws on a type that is not a number. That exception lands in the
		// catch, which shows a toast instead of opening anything.
		try {
			ItemBean bean = list.get(position);
			SkipActivity.skip(this, Integer.parseInt(bean.getType()), position, bean.getInfoid(), bean.getWeburl(),
					bean.getContent(), bean.getTitle(), bean.getPic_url(), bean.getFxurl(), bean.getRedpacket(),
					bean.getComments_count());
		} catch (Exception e) {
			ToastTools.showToast(this, "数据格式出现问题!");
		}
	}
}
