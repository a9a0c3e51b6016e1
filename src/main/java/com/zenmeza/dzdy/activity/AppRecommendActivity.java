/*
 * Loads a list of recommended apps in a background task, shows them in a ListView and opens a
 * row's download URL when it is tapped. Each row's icon comes from the shared hashMap cache when
 * present, or else from its own MyAsyncTask. That task fills the cache and sets the bitmap only if
 * the row's ImageView still carries the tag that getView gave it. Both the adapter and the icon
 * tasks read listRecommend by position, so that list is the single source for rows.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeza.dzdy.bean.DataRecommend;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.GetBitmapUtil;
import com.zenmeza.xingqudu.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppRecommendActivity extends Activity implements View.OnClickListener {
	private List<DataRecommend> listRecommend = new ArrayList<DataRecommend>();
	private ListView lv_rec;
	private ImageView iv_back;
	RecomAdapter recomAdapter;

	ProgressDialog dialog;

	/**
	 * Keyed by icon URL. Soft references let the bitmaps be reclaimed under memory pressure, so
	 * get() can return null later, and getView treats that as a cache miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> hashMap = new HashMap<String, SoftReference<Bitmap>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);

		lv_rec = (ListView) findViewById(R.id.lv_rec);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// The adapter is set only in onPostExecute, so the list stays empty until the fetch
		// returns.
		new RecommendAsyncTask().execute();

		lv_rec.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An empty download URL shows a toast instead of firing ACTION_VIEW.
				urlRec = listRecommend.get(position).getAppdownloadurl();
				if (!urlRec.equals("")) {
					Uri uri = Uri.parse(urlRec);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				} else {
					Toast.makeText(getApplicationContext(), "后台没数据", 5000)
							.show();
				}

			}
		});

		iv_back.setOnClickListener(this);

	}

	String urlRec;

	public class RecommendAsyncTask extends
			AsyncTask<Void, Void, List<DataRecommend>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dismissed in onPostExecute whether or not a list came back.
			dialog = new ProgressDialog(AppRecommendActivity.this);
			dialog.show();
		}

		@Override
		protected List<DataRecommend> doInBackground(Void... params) {
			try {
				String result = HttpData.returnDatarecommend("1");
				String resultCode = JSONUtil.resolveJson(result,
						"statuses_code");
				String dataRecData = JSONUtil.resolveJson(result, "data");
				// listRecommend is replaced only on this status code; otherwise the current list,
				// initially empty, is returned non-null, so the adapter is still set. Only an
				// exception returns null and skips the adapter.
				if (resultCode.equals("10001")) {
					listRecommend = JSONUtil
							.TransformObjectRecommend(dataRecData);
				}
				return listRecommend;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<DataRecommend> result) {
			super.onPostExecute(result);
			if (result != null) {
				recomAdapter = new RecomAdapter(getApplicationContext());
				lv_rec.setAdapter(recomAdapter);
			}
			dialog.dismiss();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		}

	}

	/**
	 * Reads the activity's listRecommend field directly rather than a copy, so row count and
	 * contents follow that field.
	 */
	class RecomAdapter extends BaseAdapter {
		private Context context = null;

		public RecomAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return listRecommend.size();
		}

		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater mInflater = LayoutInflater.from(context);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_activity_recommend, null);
				holder.tv_comTitle = (TextView) convertView
						.findViewById(R.id.tv_comTitle);
				holder.tv_comtext = (TextView) convertView
						.findViewById(R.id.tv_comtext);
				holder.iv_comLogo = (ImageView) convertView
						.findViewById(R.id.iv_comLogo);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String appname = listRecommend.get(position).getAppname();
			String apptext = listRecommend.get(position).getApptext();
			String appicon = listRecommend.get(position).getAppicon();

			System.out.println("---------------iv_comLogo" + appicon);

			holder.tv_comTitle.setText(appname);
			holder.tv_comtext.setText(apptext);

			// Clears a recycled view's old icon so it doesn't show the previous row's image while
			// loading.
			holder.iv_comLogo.setImageBitmap(null);
			// Tag is icon URL plus position, e.g. "a.png" at position 3 gives "a.png3";
			// MyAsyncTask compares against this before setting its bitmap.
			holder.iv_comLogo.setTag(listRecommend.get(position).getAppicon()
					+ position);

			// A hit needs both a map entry and a referent that hasn't been cleared.
			if (hashMap.get(listRecommend.get(position).getAppicon()) != null
					&& hashMap.get(
							listRecommend.get(position).getAppicon()).get() != null) {
				holder.iv_comLogo.setImageBitmap(hashMap.get(
						listRecommend.get(position).getAppicon()).get());
			} else {
				MyAsyncTask asyncTask = new MyAsyncTask();
				asyncTask.imageView = holder.iv_comLogo;
				asyncTask.execute(position);
			}
			return convertView;
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	class ViewHolder {
		public TextView tv_comTitle, tv_comtext;
		public ImageView iv_comLogo;
	}

	/**
	 * index is set in doInBackground and reused in onPostExecute to find the same row's icon URL.
	 */
	class MyAsyncTask extends AsyncTask<Integer, String, Bitmap> {
		ImageView imageView = null;
		int index = 0;

		@Override
		protected Bitmap doInBackground(Integer... params) {
			index = params[0];
			Bitmap bitmap = new GetBitmapUtil().getBitmapByUrl(listRecommend
					.get(index).getAppicon());
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			// Cached even when the view has moved on, so a later getView for that row hits the
			// cache.
			hashMap.put(listRecommend.get(index).getAppicon(),
					new SoftReference<Bitmap>(result));
			// The tag changes when the view is recycled for another row; this match keeps a late
			// bitmap off the wrong row.
			if (imageView.getTag().toString()
					.equals(listRecommend.get(index).getAppicon() + index)) {
				imageView
						.setImageBitmap(hashMap.get(
								listRecommend.get(index).getAppicon()).get());
			}
		}
	}

}
