/*
 * Tests the signed-in "mine" page: each test logs in as a fixed user id, clicks one entry view and
 * checks the page that opens, its lists and toasts, and data read back from the test server. The
 * open helper does the login and the click and returns the activity that started. The list helper
 * finds a ListView and returns it only once it has rows. The expected counts and ids come from the
 * server's fixed data, such as the three collections the first test expects for user 1001.
 */
package com.zenmeza.dzdy;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.dzdy.activity.AppRecommendActivity;
import com.zenmeza.dzdy.activity.AttentionActivity;
import com.zenmeza.dzdy.activity.ClientDetailActivity;
import com.zenmeza.dzdy.activity.CollectActivity;
import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.activity.MySmsActivity2;
import com.zenmeza.dzdy.activity.NewsDetailsWebActivity;
import com.zenmeza.dzdy.activity.OpinionActivity;
import com.zenmeza.dzdy.activity.PersonDetailActivity;
import com.zenmeza.dzdy.activity.SettingActivity;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.fragment.MyAttentionListFragment;
import com.zenmeza.dzdy.fragment.MyFansListFragment;
import com.zenmeza.dzdy.fragment.TabChoicenessFragment;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 logged in: collections, follows, publications, messages, settings, apps, sharing, push. */
public class PersonalCentreTest extends AppTestCase {

	/**
	 * Works on any view tree, an activity's decor view or a fragment's view, and returns only
	 * after the list has at least one row, so callers can index row 0 at once.
	 */
	private static ListView list(View page, int id) throws Exception {
		final ListView list = (ListView) page.findViewById(id);
		waitFor("the list", () -> rows(list) > 0);
		return list;
	}

	/**
	 * Login comes before the click because, as aGuestIsAskedToLogInFirst shows, a guest only gets
	 * a toast and no page opens. Callers cast the result to the page they expect, so a wrong entry
	 * id fails with a ClassCastException.
	 */
	private Activity open(String userid, int entry) throws Exception {
		loginAs(userid);
		mine().findViewById(entry).performClick();
		return next();
	}

	@Test
	public void myCollectionsListEveryLayoutAndOpen() throws Exception {
		CollectActivity collect = (CollectActivity) open("1001", R.id.ll_collect);
		ListView rows = list(collect.getWindow().getDecorView(), R.id.lV_collect);
		assertEquals(3, rows(rows));
		// The list is wrapped in a HeaderViewListAdapter because it has header or footer views.
		// The loop checks that each row's view type is below the wrapped adapter's type count,
		// which ListView needs in order to recycle rows of different layouts.
		android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < 3; i++) {
			assertTrue(adapter.getItemViewType(i) < adapter.getViewTypeCount());
		}
		// Row 1 is the second collection, and it must open the article with infoid 103.
		NewsDetailsWebActivity article = (NewsDetailsWebActivity) tapRow(rows, 1);
		assertEquals("103", article.getIntent().getStringExtra("infoid"));
	}

	@Test
	public void myCollectionsPageToTheEnd() throws Exception {
		// Adds 18 favourites (ids 110 to 127) before the page opens. With the three already there,
		// user 1001 has 21, so one more page brings the list to 20 rows, the next to 21, and a
		// third loadMore can only produce the toast saying nothing is left.
		for (int id = 110; id < 128; id++) {
			server.call("addfavorite", "userid", "1001", "infoid", String.valueOf(id));
		}
		CollectActivity collect = (CollectActivity) open("1001", R.id.ll_collect);
		final ListView rows = list(collect.getWindow().getDecorView(), R.id.lV_collect);
		for (final int count : new int[]{20, 21}) {
			loadMore(rows);
			waitFor(count + " collections", () -> rows(rows) == count);
		}
		loadMore(rows);
		waitFor("the end", () -> toast().equals("已经没有收藏的文章了"));
	}

	@Test
	public void myFollowsAndFansList() throws Exception {
		// Row 0 of the follows list must open the account with mediaid 2001.
		AttentionActivity attention = (AttentionActivity) open("1001", R.id.ll_snippet);
		ListView follows = list(fragment(attention, MyAttentionListFragment.class).getView(), R.id.listView);
		ClientDetailActivity followed = (ClientDetailActivity) tapRow(follows, 0);
		assertEquals("2001", followed.getIntent().getStringExtra("mediaid"));
		// tv_video switches to the fans tab. settle() runs before MyFansListFragment's view is
		// looked up.
		attention.findViewById(R.id.tv_video).performClick();
		settle();
		ListView fans = list(fragment(attention, MyFansListFragment.class).getView(), R.id.listView);
		assertEquals(1, rows(fans));
		// With the network off, a load-more on each list must move the footer away from the
		// loading text "正在加载..." rather than leave it loading.
		offline();
		for (final ListView list : new ListView[]{follows, fans}) {
			loadMore(list);
			waitFor("the failed page", () -> !footer(list).equals("正在加载..."));
		}
	}

	@Test
	public void myPublicationsShowMyPostsUnderTheirTab() throws Exception {
		PersonDetailActivity mine = (PersonDetailActivity) open("1002", R.id.ll_fabu);
		((ViewPager) mine.findViewById(com.lightsky.video.R.id.viewpager)).setCurrentItem(2);
		settle();
		ListView posts = list(fragment(mine, TabChoicenessFragment.class).getView(), R.id.listView);
		for (int i = 0; i < rows(posts); i++) {
			assertEquals("1002", ((Snippet) posts.getItemAtPosition(i)).getUserid());
		}
		// The selected tab is marked by its background: tv_article has the red underline drawable,
		// and tv_live has no background at all.
		assertEquals(R.drawable.bottom_red_line, shadowOf(mine.findViewById(R.id.tv_article).getBackground()).getCreatedFromResId());
		assertEquals(null, mine.findViewById(R.id.tv_live).getBackground());
	}

	@Test
	public void myMessagesList() throws Exception {
		MySmsActivity2 messages = (MySmsActivity2) open("1002", R.id.ll_info);
		ListView rows = list(messages.getWindow().getDecorView(), R.id.listView);
		// Message rows are plain Strings, and the first one must contain the welcome text.
		assertTrue(((String) rows.getItemAtPosition(0)).contains("欢迎使用兴趣度"));
	}

	@Test
	public void aGuestIsAskedToLogInFirst() throws Exception {
		// No loginAs call here, so the page runs as a guest. Each toast is checked right after its
		// click, without waiting.
		Activity mine = mine();
		mine.findViewById(R.id.ll_collect).performClick();
		assertEquals("请先登录!", toast());
		mine.findViewById(R.id.ll_info).performClick();
		assertEquals("请先登录!", toast());
	}

	@Test
	public void settingsClearTheCacheTakeFeedbackCheckTheVersionAndShowTheStory() throws Exception {
		// A 4096-byte file in ttqc/Cache makes the label read "4 KB". After rl_clean the label
		// shows "0 MB" at once, but the files go later, so the test waits for the directory to be
		// empty.
		File cache = new File(Environment.getExternalStorageDirectory(), "ttqc/Cache");
		cache.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(cache, "picture"));
		out.write(new byte[4096]);
		out.close();
		SettingActivity settings = (SettingActivity) open("1002", R.id.rl_setting);
		assertEquals("4 KB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
		settings.findViewById(R.id.rl_clean).performClick();
		assertEquals("0 MB", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
		waitFor("the files gone", () -> cache.list().length == 0);
		settings.findViewById(R.id.rl_idea).performClick();
		OpinionActivity opinion = (OpinionActivity) next();
		// An empty submit is refused with a toast straight away. Submitting text gets the thanks
		// toast only after the server answers.
		opinion.findViewById(R.id.tv_submit).performClick();
		assertEquals("反馈内容不能为空", toast());
		((EditText) opinion.findViewById(R.id.et_comment)).setText("希望多些旅行内容");
		opinion.findViewById(R.id.tv_submit).performClick();
		waitFor("the feedback", () -> toast().equals("感谢您的反馈!"));
		// The first check finds the server's version equal to the app's. After setVersion("2") the
		// server is ahead, and an update dialog must appear.
		settings.findViewById(R.id.rl_check_update).performClick();
		waitFor("the same version", () -> toast().equals("当前已是最新版本"));
		server.setVersion("2");
		settings.findViewById(R.id.rl_check_update).performClick();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		settings.findViewById(R.id.rl_story).performClick();
		assertNotNull(app().getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo));
	}

	@Test
	public void recommendedAppsOpenTheirDownloadAndTheAppIsShared() throws Exception {
		Activity mine = mine();
		mine.findViewById(R.id.rl_recommend).performClick();
		AppRecommendActivity apps = (AppRecommendActivity) next();
		ListView rows = list(apps.getWindow().getDecorView(), R.id.lv_rec);
		// Clicks position 0 with no row view. The started intent must carry the apk's download URL
		// as its data.
		rows.performItemClick(null, 0, 0);
		Intent download = app().getNextStartedActivity();
		assertEquals("http://apps.newsapp.example/weather.apk", download.getDataString());
		mine.findViewById(R.id.rl_share_app).performClick();
		// Sharing is checked through the first log line under the OnekeyShare tag, which must
		// contain the app's download page.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("url=http://www.app.example/appdownload.html"));
	}

	@Test
	public void theStartChecksTheVersionAndListensForPushMessages() throws Exception {
		// The version is set before the start, so the update dialog must appear on launch without
		// any click.
		server.setVersion("1.0.1");
		MainTabActivity main = start(MainTabActivity.class, null);
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		boolean listening = false;
		// ORs over every registered receiver, so the check passes if any one of them listens for
		// MESSAGE_RECEIVED_ACTION.
		for (org.robolectric.shadows.ShadowApplication.Wrapper receiver : app().getRegisteredReceivers()) {
			listening |= receiver.getIntentFilter().hasAction(MainTabActivity.MESSAGE_RECEIVED_ACTION);
		}
		assertTrue(listening);
		assertFalse(main.isFinishing());
	}
}
