/*
 * Tests the video pages: playing, tags and related videos, comments, short videos, VR playback,
 * pages still loading, and uploading and deleting a video. Playback is checked through log lines:
 * played returns the latest message under a tag, which is compared with "play <url>" or "source
 * <url>". The video helper opens row 5 of the home feed, video 501, and waits for its title.
 * Stored results are read back through server.call, and pages that start are taken with next().
 */
package com.zenmeza.dzdy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.douyin.SmallVerticalVideoActivity;
import com.zenmeza.dzdy.activity.LiveClientActivity;
import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.activity.MyCommentActivity;
import com.zenmeza.dzdy.activity.PlayVideoActivity;
import com.zenmeza.dzdy.activity.SearchResultActivity;
import com.zenmeza.dzdy.activity.UploadVideoActivity;
import com.zenmeza.dzdy.activity.VRVideo;
import com.zenmeza.dzdy.activity.VRVideoDetailsActivity;
import com.zenmeza.dzdy.activity.VideoDetailsActivity;
import com.zenmeza.dzdy.activity.VideoDetailsActivity2;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.fragment.MyLiveFragment;
import com.zenmeza.dzdy.fragment.TabLiveFragment;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos: watching, commenting, short videos, VR, and uploading and deleting my videos. */
public class VideoTest extends AppTestCase {

	/**
	 * Returns only the newest message, so earlier plays under the same tag do not count. If
	 * nothing was logged under the tag, get(-1) throws IndexOutOfBoundsException.
	 */
	private static String played(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	/** The feed's video 501, and its page once loaded. */
	private VideoDetailsActivity video() throws Exception {
		final VideoDetailsActivity video = (VideoDetailsActivity) tapRow(homeFeed(), 5);
		waitFor("the video", () -> ((TextView) video.findViewById(R.id.tv_title)).getText().length() > 0);
		return video;
	}

	@Test
	public void aVideoPlaysWithItsTagsAndRelatedVideos() throws Exception {
		VideoDetailsActivity video = video();
		// Tag 0 opens a search whose keyWord extra is that tag's own text.
		assertEquals("play http://video.newsapp.example/501.mp4", played("VideoRootFrame"));
		ViewGroup tags = (ViewGroup) video.findViewById(R.id.flowlayout_tags);
		assertEquals(2, tags.getChildCount());
		tags.getChildAt(0).performClick();
		SearchResultActivity search = (SearchResultActivity) next();
		assertEquals(((TextView) tags.getChildAt(0)).getText().toString(), search.getIntent().getStringExtra("keyWord"));
		// The horizontal scroll view holds a single strip, and that strip's first child is related
		// video 502.
		ViewGroup strip = (ViewGroup) ((ViewGroup) video.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
		strip.getChildAt(0).performClick();
		assertEquals("502", next().getIntent().getStringExtra("infoid"));
	}

	@Test
	public void aQuickCommentIsStoredAndAnEmptyOneRefused() throws Exception {
		// Commenting needs a signed-in user. Tapping et_comments opens a dialog that holds the
		// edit text and the send button.
		loginAs("1002");
		VideoDetailsActivity video = video();
		video.findViewById(R.id.et_comments).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.send).performClick();
		assertEquals("评论点什么吧", toast());
		((EditText) dialog.findViewById(R.id.edit_text)).setText("好看");
		dialog.findViewById(R.id.send).performClick();
		waitFor("the comment", () -> toast().equals("评论成功！"));
		// The new comment must be at index 0 of page 1 of video 501's comments.
		assertEquals("好看", server.call("getcommentlist", "infoid", "501", "page", "1")
				.getAsJsonArray("data").get(0).getAsJsonObject().get("comment_text").getAsString());
	}

	@Test
	public void shortVideosPlayOneAfterAnotherPageAndTakeOneLike() throws Exception {
		loginAs("1002");
		MainTabActivity main = start(MainTabActivity.class, null);
		main.getTabHost().setCurrentTab(1);
		settle();
		// Tab contents are activities run by the LocalActivityManager, so the fragment is looked
		// up in the current tab activity, not in main.
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		final GridView grid = (GridView) fragment(tab, TabLiveFragment.class).getView().findViewById(R.id.gridView);
		waitFor("the grid", () -> rows(grid) == 10);
		// Clicks position 9 with a freshly built row view. The short-video pager must open on that
		// same item 9, and its video 610.
		grid.performItemClick(grid.getAdapter().getView(9, null, grid), 9, 9);
		SmallVerticalVideoActivity shorts = (SmallVerticalVideoActivity) next();
		settle();
		final ViewPager pager = (ViewPager) shorts.findViewById(R.id.viewpager);
		assertEquals(9, pager.getCurrentItem());
		assertTrue(ShadowLog.getLogsForTag("VideoRootFrame").toString().contains("610.mp4"));
		// The pager's adapter must grow to 16 items as a further page is added.
		waitFor("the next page", () -> pager.getAdapter().getCount() == 16);
		TextView like = null;
		// Keeps the tv_like of the pager's last child. This relies on the pager having at least
		// one child; otherwise liked is null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			like = (TextView) pager.getChildAt(i).findViewById(R.id.tv_like);
		}
		final TextView liked = like;
		liked.performClick();
		waitFor("the like", () -> liked.isSelected());
		liked.performClick();
		// After one like is taken, a second click must be refused with a toast.
		waitFor("the second like refused", () -> toast().equals("已经赞过了"));
	}

	@Test
	public void aVideoItemPlaysAndTakesAComment() throws Exception {
		String list = server.call("video_on_vr_list", "userid", "0", "page", "1").toString();
		// Builds the Data bean from the server's list the same way the app parses it, and passes
		// it as the "bean" extra.
		Data bean = JSONUtil.TransformActivity(JSONUtil.resolveJson(list, "data")).get(0);
		VideoDetailsActivity2 video = start(VideoDetailsActivity2.class, new Intent().putExtra("bean", bean));
		video.findViewById(R.id.rl_top).performClick();
		assertTrue(next() instanceof PlayVideoActivity);
		assertEquals("play " + bean.getVideourl(), played("VideoRootFrame"));
		video.findViewById(R.id.et_comments).performClick();
		MyCommentActivity comment = (MyCommentActivity) next();
		comment.findViewById(R.id.tv_submit).performClick();
		assertEquals("评论不能为空", toast());
		((EditText) comment.findViewById(R.id.et_comment)).setText("不错");
		comment.findViewById(R.id.tv_submit).performClick();
		// This page's success toast ends in an ASCII "!", unlike the full-width "！" in the dialog
		// test, and the wait matches the exact text.
		waitFor("the comment", () -> toast().equals("评论成功!"));
		assertEquals("不错", server.call("getcommentlist", "infoid", bean.getInfoid(), "page", "1")
				.getAsJsonArray("data").get(0).getAsJsonObject().get("comment_text").getAsString());
	}

	@Test
	public void aVrVideoOpensFromTheFeedFollowsItsAccountAndPlays() throws Exception {
		loginAs("1002");
		final ListView feed = homeFeed();
		loadMore(feed);
		// Row 13 only exists after page 2 has loaded. It must be the VR video whose title ends in
		// 15.
		waitFor("page 2", () -> rows(feed) > 10);
		final VRVideoDetailsActivity vr = (VRVideoDetailsActivity) tapRow(feed, 13);
		waitFor("the VR video", () -> ((TextView) vr.findViewById(R.id.tv_title)).getText().toString().equals("VR全景：自驾游攻略视频15"));
		assertTrue(texts(vr.getWindow().getDecorView()).contains("视频"));
		assertTrue(vr.findViewById(R.id.tv_follow).isShown());
		vr.findViewById(R.id.tv_follow).performClick();
		waitFor("following", () -> toast().equals("关注成功"));
		// Following must be stored on the server: user 1002's subscriptions must now include
		// account 2005.
		assertTrue(server.call("mysub", "userid", "1002", "page", "1").toString().contains("\"userid\":\"2005\""));
		vr.findViewById(R.id.rl_top).performClick();
		VRVideo player = (VRVideo) next();
		settle();
		assertEquals("source http://video.newsapp.example/515.mp4", played("UVMediaPlayer"));
		android.widget.ToggleButton gyro = (android.widget.ToggleButton) player.findViewById(R.id.video_toolbar_btn_gyro);
		gyro.performClick();
		assertTrue(gyro.isChecked());
		// Takes the wake lock before the pause. Pausing must release it, and resuming must take it
		// again.
		android.os.PowerManager.WakeLock screenOn = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock();
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(player);
		assertFalse(screenOn.isHeld());
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(player);
		assertTrue(screenOn.isHeld());
		// An empty id signs out. The same feed row is opened again as a guest.
		loginAs("");
		final VRVideoDetailsActivity guest = (VRVideoDetailsActivity) tapRow(feed, 13);
		waitFor("the VR video", () -> ((TextView) guest.findViewById(R.id.tv_title)).getText().length() > 0);
		guest.findViewById(R.id.iv_comments).performClick();
		// The result is thrown away; the test only needs a page to start. Following as a guest
		// shows a popup window.
		next();
		guest.findViewById(R.id.tv_follow).performClick();
		assertTrue(app().getLatestPopupWindow() != null);
	}

	@Test
	public void detailPagesStillLoadingOnlyGoBack() throws Exception {
		// stall() returns a ServerSocket that is closed at the end. Each row holds a detail
		// activity class followed by the ids of the controls to click while that page's data has
		// not arrived.
		java.net.ServerSocket silent = stall();
		Object[][] pages = {{VideoDetailsActivity.class, R.id.iv_share, R.id.et_comments, R.id.iv_comments},
				{VRVideoDetailsActivity.class, R.id.rl_top, R.id.iv_share, R.id.et_comments, R.id.iv_comments},
				{com.zenmeza.dzdy.activity.ISayActivity.class, R.id.iv_share, R.id.iv_collect},
				{com.zenmeza.dzdy.activity.LiveDetailsActivity2.class, R.id.iv_share, R.id.iv_send_redpacket}};
		loginAs("1002");
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			android.app.Activity detail = start((Class<android.app.Activity>) page[0], new Intent().putExtra("infoid", "501"));
			settle();
			for (int i = 1; i < page.length; i++) {
				detail.findViewById((Integer) page[i]).performClick();
			}
			// No click on a page that is still loading may start an activity, and iv_back must
			// still finish the page.
			assertEquals(null, app().getNextStartedActivity());
			detail.findViewById(R.id.iv_back).performClick();
			assertTrue(detail.isFinishing());
		}
		silent.close();
	}

	@Test
	public void myUploadedVideoListsUnderMyLivesAndIsDeleted() throws Exception {
		loginAs("1001");
		MainTabActivity main = start(MainTabActivity.class, null);
		main.getTabHost().setCurrentTab(3);
		settle();
		// Tab 3's activity holds the entry to this user's lives. Pager item 1 is MyLiveFragment,
		// which starts with one item.
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_live_person).performClick();
		LiveClientActivity client = (LiveClientActivity) next();
		((ViewPager) client.findViewById(R.id.viewpager)).setCurrentItem(1);
		settle();
		final MyLiveFragment mine = fragment(client, MyLiveFragment.class);
		final ListView list = (ListView) mine.getView().findViewById(R.id.xListView);
		waitFor("my lives", () -> rows(list) == 1);
		mine.getView().findViewById(R.id.iv_edit).performClick();
		UploadVideoActivity upload = (UploadVideoActivity) next();
		File file = File.createTempFile("clip", ".mp4");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[]{1, 2, 3});
		out.close();
		upload.findViewById(R.id.tv_file).performClick();
		// Answers the picker that tv_file started with RESULT_OK and the temp file's URI, as if
		// that file had been chosen.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		((EditText) upload.findViewById(R.id.et_title)).setText("我的新视频");
		upload.findViewById(R.id.tv_submit).performClick();
		waitFor("the upload", () -> rows(list) == 2);
		// getItemAtPosition counts ListView positions, and position 2 is expected to hold the new
		// upload.
		assertEquals("我的新视频", ((ItemBean) list.getItemAtPosition(2)).getTitle());
		// The menu item carries an AdapterContextMenuInfo for position 2. It is handed straight to
		// onContextItemSelected, so no context menu is shown.
		RoboMenuItem delete = new RoboMenuItem() {
			@Override
			public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 2, 1);
			}
		};
		mine.onContextItemSelected(delete);
		waitFor("the delete", () -> rows(list) == 1);
		// The server must refuse a delete of video 501 by user 1001 with the message that only
		// one's own posts can be deleted.
		assertEquals("只能删除自己发布的内容", server.call("delete", "infoid", "501", "userid", "1001").get("msg").getAsString());
	}
}
