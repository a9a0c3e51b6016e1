/*
 * Pages through short videos full-screen in a ViewPager built from its own copy of the list that
 * the grid left in WeakDataHolder under "videoList". Each page is filled by bind, which starts the
 * player on the item's MP4 url and shows the title and like count; for a logged-in user it also
 * asks the server on a worker thread whether the video is already liked. Selecting the last page
 * calls loadMore, which fetches page+1 on a worker thread and then, on the UI thread through
 * handler, appends the rows and refreshes the adapter. An empty reply sets more to false, so later
 * last-page selections fetch nothing.
 */
package com.zenmeza.douyin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.VideoInfo;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.WeakDataHolder;
import com.zenmeza.xingqudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The short videos full-screen, one a page, from the grid's list ("videoList") at "position".
 * Reaching the last page loads the next page of the list ("page"; "from" "follow" lists the
 * account "mediaid"'s). 赞 likes the video once.
 */
public class SmallVerticalVideoActivity extends Activity {

	/**
	 * Copy of the shared list that later pages are appended to, so the adapter's count grows with
	 * it.
	 */
	private List<Data> list;
	/**
	 * Last page of the list already held: it starts from the "page" extra (1 if absent) and rises
	 * only when a fetch returns rows.
	 */
	private int page;
	/**
	 * Cleared by the first empty reply; after that loadMore returns at once for the rest of this
	 * screen's life.
	 */
	private boolean more = true;
	/**
	 * Empty when not logged in; then bind skips the like-state query and a tap on 赞 only shows a
	 * toast.
	 */
	private String userid;
	private ViewPager viewpager;
	/**
	 * Created on the UI thread with the activity, so posts from worker threads run their view
	 * updates there.
	 */
	private Handler handler = new Handler();

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_vertical_video);
		List<Data> saved = (List<Data>) WeakDataHolder.getInstance().getData("videoList");
		// Copies the list so that appending later pages leaves the list held by WeakDataHolder
		// unchanged; a null entry gives an empty pager.
		list = saved == null ? new ArrayList<Data>() : new ArrayList<Data>(saved);
		page = getIntent().getIntExtra("page", 1);
		userid = getSharedPreferences("loginmsg", MODE_PRIVATE).getString("id", "");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View pageView = View.inflate(SmallVerticalVideoActivity.this, R.layout.item_small_vertical_video, null);
				// Each page starts its own player when it is created, and ViewPager creates
				// neighbouring pages ahead of time, so more than one page can have a player set up
				// at once.
				bind(pageView, list.get(position));
				container.addView(pageView);
				return pageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With 10 items, reaching index 9 asks for the next page; once rows arrive, index
				// 9 is no longer the last page and index 19 becomes the trigger.
				if (position == list.size() - 1) {
					loadMore();
				}
			}
		});
		viewpager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	private void bind(View pageView, final Data video) {
		VideoInfo info = new VideoInfo();
		info.description = "标清";
		info.type = VideoInfo.VideoType.MP4;
		info.url = video.getVideourl();
		List<VideoInfo> videos = new ArrayList<VideoInfo>();
		videos.add(info);
		((VideoRootFrame) pageView.findViewById(R.id.player)).play(videos);
		((TextView) pageView.findViewById(R.id.tv_title)).setText(video.getTitle());
		final TextView tv_like = (TextView) pageView.findViewById(R.id.tv_like);
		tv_like.setText("赞 " + video.getSnap_count());
		// Only a logged-in user gets the liked state. A "result" of "1" selects the label and any
		// other value unselects it.
		if (!TextUtils.isEmpty(userid)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String liked = JSONUtil.resolveJson(HttpData.getsnap(video.getInfoid(), userid), "result");
					handler.post(new Runnable() {
						@Override
						public void run() {
							tv_like.setSelected("1".equals(liked));
						}
					});
				}
			}).start();
		}
		tv_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(userid)) {
					ToastTools.showToast(SmallVerticalVideoActivity.this, "请先登录!");
				} else {
					like(video, tv_like);
				}
			}
		});
	}

	/**
	 * Sends the like on a worker thread. On a statuses_code of "10001" the label is selected and
	 * shows the server's new snap_count; otherwise the reply's msg is toasted.
	 */
	private void like(final Data video, final TextView tv_like) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.addsnap(video.getInfoid(), userid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (JSONUtil.resolveJson(result, "statuses_code").equals("10001")) {
							tv_like.setSelected(true);
							tv_like.setText("赞 " + JSONUtil.resolveJson(result, "snap_count"));
						} else {
							ToastTools.showToast(getApplicationContext(), JSONUtil.resolveJson(result, "msg"));
						}
					}
				});
			}
		}).start();
	}

	private void loadMore() {
		if (!more) {
			return;
		}
		// next is fixed before the thread starts, and page becomes next only when rows come back,
		// so a failed or empty fetch leaves page unchanged and a later try asks for the same
		// number.
		final int next = page + 1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A "from" of "follow" limits the list to the account in "mediaid"; any other
				// value, or none, fetches the general list.
				final String result = "follow".equals(getIntent().getStringExtra("from"))
						? HttpData.getSmVideoList(next + "", getIntent().getStringExtra("mediaid"))
						: HttpData.getSmVideoList(next + "");
				handler.post(new Runnable() {
					@Override
					public void run() {
						List<Data> rows = JSONUtil.TransformActivity(JSONUtil.resolveJson(result, "data"));
						if (rows.isEmpty()) {
							more = false;
							return;
						}
						page = next;
						list.addAll(rows);
						// After the notify, getCount reads the larger list, so the pager can move
						// past the old last page.
						viewpager.getAdapter().notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
}
