/*
 * Lists the special topics page by page through PagedListActivity. request asks for a page, parse
 * reads the "data" field into ZbkBean rows, and each row shows a picture, a title and content.
 * Tapping a row starts SubjectActivity with that topic's id and title.
 */
package com.zenmeza.dzdy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenmeza.dzdy.adapter.BeanListAdapter;
import com.zenmeza.dzdy.bean.ZbkBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

import java.util.List;

/** The special topics (专题); a row opens its subject. */
public class SpecialListActivity extends PagedListActivity<ZbkBean> {

	@Override
	protected String title() {
		return "专题";
	}

	@Override
	protected String request(int page) {
		// The page number is sent as a string; unlike the search and host lists, no device or user
		// id goes with it.
		return HttpData.getSpecialList("" + page);
	}

	@Override
	protected List<ZbkBean> parse(String response) {
		return JSONUtil.TransformZbk(JSONUtil.resolveJson(response, "data"));
	}

	@Override
	protected BaseAdapter newAdapter(List<ZbkBean> list) {
		// The row views are bound by id in item_htlist, and the image goes through
		// BeanListAdapter's loader with its default list options.
		return new BeanListAdapter<ZbkBean>(this, list, R.layout.item_htlist) {
			@Override
			protected void bind(View row, ZbkBean item) {
				image(row, R.id.id_index_gallery_item_image, item.getImgurl());
				text(row, R.id.tv_title, item.getTitle());
				text(row, R.id.tv_content, item.getContent());
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SubjectActivity.class);
		intent.putExtra("zjid", list.get(position).getInfoid());
		intent.putExtra("maintitle", list.get(position).getTitle());
		startActivity(intent);
	}
}
