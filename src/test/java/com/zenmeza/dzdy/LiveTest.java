/*
 * Robolectric tests for the live features. The screens are reached from the 我的 screen's live-host
 * entry, or by starting LiveDetailsActivity2 with an infoid. The pages of the centre and of a room
 * are fragments found with fragment(), and the local list helper waits for their rows before any
 * are tapped. Playback is checked through the VideoRootFrame log and the push address shown on
 * screen. Room status and stored data are checked by calling the test server directly. One test
 * cuts the network with offline() and restores it by pointing the http.proxyPort property back at
 * the server's port.
 */
package com.zenmeza.dzdy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.dzdy.activity.ApplyClientActivity;
import com.zenmeza.dzdy.activity.ClientDetailActivity;
import com.zenmeza.dzdy.activity.CreateALiveActivity;
import com.zenmeza.dzdy.activity.LiveClientActivity;
import com.zenmeza.dzdy.activity.LiveDetailsActivity2;
import com.zenmeza.dzdy.activity.LivePlayActivity;
import com.zenmeza.dzdy.activity.VideoDetailsActivity;
import com.zenmeza.dzdy.activity.WriteSnippetActivity;
import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.fragment.ChatRoomFragment;
import com.zenmeza.dzdy.fragment.LiveFragment;
import com.zenmeza.dzdy.fragment.MyLiveFragment;
import com.zenmeza.dzdy.fragment.ZbkListFragment;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Live: the live-host centre, a live room and its chat, the host's tools, applying and creating a room. */
public class LiveTest extends AppTestCase {

	/**
	 * Works on a fragment's root view instead of an activity, and waits until the list has rows.
	 */
	private static ListView list(View page, int id) throws Exception {
		final ListView list = (ListView) page.findViewById(id);
		waitFor("the list", () -> rows(list) > 0);
		return list;
	}

	private LiveClientActivity liveCentre() throws Exception {
		mine().findViewById(R.id.ll_live_person).performClick();
		return (LiveClientActivity) next();
	}

	/** Live room 701 of user 1001, from the live-host centre. */
	private LiveDetailsActivity2 room() throws Exception {
		LiveClientActivity centre = liveCentre();
		((ViewPager) centre.findViewById(R.id.viewpager)).setCurrentItem(1);
		settle();
		final LiveDetailsActivity2 room = (LiveDetailsActivity2) tapRow(list(fragment(centre, MyLiveFragment.class).getView(), R.id.xListView), 1);
		// The room's pages are added after the activity starts, so the LiveFragment is awaited
		// before the room is returned.
		waitFor("the room's pages", () -> fragment(room, LiveFragment.class) != null);
		return room;
	}

	/**
	 * Returns the newest message logged under the tag, and throws if the tag has no log entries.
	 */
	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void theLiveHostCentreListsHostsAndMyRooms() throws Exception {
		loginAs("1001");
		LiveClientActivity centre = liveCentre();
		ClientDetailActivity host = (ClientDetailActivity) tapRow(list(fragment(centre, ZbkListFragment.class).getView(), R.id.listView), 1);
		assertEquals("2001", host.getIntent().getStringExtra("mediaid"));
		// The login is set again before room() opens the centre a second time.
		loginAs("1001");
		assertEquals("701", room().getIntent().getStringExtra("infoid"));
	}

	@Test
	public void aLiveRoomPlaysItsStreamAndListsTheHostsUpdates() throws Exception {
		loginAs("1001");
		LiveDetailsActivity2 room = room();
		// The player's last log line shows room 701's stream being played.
		assertEquals("play http://live.newsapp.example/701.m3u8", lastLog("VideoRootFrame"));
		ListView updates = list(fragment(room, LiveFragment.class).getView(), R.id.xListView);
		assertEquals(2, rows(updates));
		VideoDetailsActivity replay = (VideoDetailsActivity) tapRow(updates, 1);
		// Tapping one of the host's updates opens a video detail screen with type "10".
		assertEquals("10", replay.getIntent().getStringExtra("type"));
		// Room 703 shows its thumbnail and keeps the player hidden.
		LiveDetailsActivity2 preview = start(LiveDetailsActivity2.class, new Intent().putExtra("infoid", "703"));
		waitFor("the preview", () -> preview.findViewById(R.id.iv_thumb).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, preview.findViewById(R.id.player).getVisibility());
	}

	@Test
	public void aRoomAndAHostPageComeBackWhenTheSystemRecreatesThem() throws Exception {
		loginAs("1001");
		Intent hostPage = tapRow(list(fragment(liveCentre(), ZbkListFragment.class).getView(), R.id.listView), 1).getIntent();
		org.robolectric.android.controller.ActivityController<ClientDetailActivity> host = org.robolectric.Robolectric
				.buildActivity(ClientDetailActivity.class, hostPage).setup();
		settle();
		// recreate destroys and rebuilds the activity as a configuration change would, so the
		// host's video list and the room's chat must load again.
		host.recreate();
		settle();
		assertTrue(rows(list(fragment(host.get(), com.zenmeza.dzdy.fragment.ZBKVideoFragment.class).getView(), R.id.listView)) > 0);
		org.robolectric.android.controller.ActivityController<LiveDetailsActivity2> room = org.robolectric.Robolectric
				.buildActivity(LiveDetailsActivity2.class, new Intent().putExtra("infoid", "701")).setup();
		waitFor("the room's pages", () -> fragment(room.get(), LiveFragment.class) != null);
		settle();
		room.recreate();
		settle();
		final ListView lines = list(fragment(room.get(), ChatRoomFragment.class).getView(), R.id.xListView);
		// After the rebuild the chat holds its one seeded line.
		waitFor("the chat", () -> rows(lines) == 1);
	}

	@Test
	public void aChatLineIsSentAndShows() throws Exception {
		loginAs("1002");
		LiveDetailsActivity2 room = start(LiveDetailsActivity2.class, new Intent().putExtra("infoid", "701"));
		room.findViewById(R.id.tv_chatroom).performClick();
		settle();
		View chat = fragment(room, ChatRoomFragment.class).getView();
		final ListView lines = list(chat, R.id.xListView);
		((EditText) chat.findViewById(R.id.et_comments)).setText("主播辛苦了");
		chat.findViewById(R.id.iv_publish_click).performClick();
		// Sending adds the new line as the second row, after the seeded one.
		waitFor("the new line", () -> rows(lines) == 2);
		assertEquals("主播辛苦了", ((Comment) lines.getItemAtPosition(1)).getComment_text());
	}

	@Test
	public void theHostPostsAnUpdateGoesLiveAndOpensComments() throws Exception {
		loginAs("1001");
		LiveDetailsActivity2 room = room();
		View host = fragment(room, LiveFragment.class).getView();
		host.findViewById(R.id.iv_edit).performClick();
		WriteSnippetActivity write = (WriteSnippetActivity) next();
		((EditText) write.findViewById(R.id.et_comment)).setText("新车到场");
		write.findViewById(R.id.iv_submit).performClick();
		waitFor("the update", () -> toast().equals("发表成功"));
		assertTrue(server.call("live_host_info", "infoid", "701", "page", "1").toString().contains("新车到场"));
		// Going live opens the push screen showing room 701's RTMP address, and the server marks
		// the room with status "20".
		host.findViewById(R.id.iv_live).performClick();
		LivePlayActivity live = (LivePlayActivity) next();
		assertEquals("rtmp://push.newsapp.example/live/701", ((TextView) live.findViewById(R.id.tv_rtmp)).getText().toString());
		waitFor("live", () -> server.call("getdetail", "infoid", "701").get("status").getAsString().equals("20"));
		live.finish();
		// The status returns to "22" after a LivePlayActivity built on the same intent has been
		// taken through destroy.
		org.robolectric.Robolectric.buildActivity(LivePlayActivity.class, live.getIntent()).setup().destroy();
		waitFor("back to preview", () -> server.call("getdetail", "infoid", "701").get("status").getAsString().equals("22"));
		host.findViewById(R.id.iv_comment).performClick();
		// The comment button reports success with the same toast as a posted comment.
		waitFor("comments opened", () -> toast().equals("评论成功!"));
	}

	@Test
	public void aUserAppliesToBeAHostWithAnSmsCode() throws Exception {
		loginAs("1002");
		LiveClientActivity centre = liveCentre();
		View hosts = fragment(centre, ZbkListFragment.class).getView();
		hosts.findViewById(R.id.btn_apply_zbk).performClick();
		ApplyClientActivity apply = (ApplyClientActivity) next();
		// An empty form is refused on the device, before any upload.
		apply.findViewById(R.id.btn_submit).performClick();
		assertEquals("信息填写完整才能提交!", toast());
		((EditText) apply.findViewById(R.id.et_name)).setText("小红");
		((EditText) apply.findViewById(R.id.et_phonenum)).setText("13800000002");
		((EditText) apply.findViewById(R.id.et_id_card)).setText("11010119900307123X");
		((EditText) apply.findViewById(R.id.et_email)).setText("xh@example.com");
		((EditText) apply.findViewById(R.id.et_introduce)).setText("爱旅行");
		((EditText) apply.findViewById(R.id.et_code)).setText("000000");
		apply.findViewById(R.id.iv_add_pic).performClick();
		((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(0).performClick();
		pickPicture(apply);
		apply.findViewById(R.id.tv_time).performClick();
		waitFor("the code", () -> server.smsCode("13800000002") != null);
		// With the network off, the submit fails at the picture upload. Restoring the proxy port
		// lets the next submit reach the server.
		offline();
		apply.findViewById(R.id.btn_submit).performClick();
		waitFor("the failed upload", () -> toast().equals("上传图片服务器有问题!"));
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		apply.findViewById(R.id.btn_submit).performClick();
		// The placeholder code typed earlier is refused, and the code actually sent is typed next.
		waitFor("a wrong code refused", () -> toast().equals("验证码错误"));
		((EditText) apply.findViewById(R.id.et_code)).setText(server.smsCode("13800000002"));
		apply.findViewById(R.id.btn_submit).performClick();
		waitFor("the application", () -> toast().equals("提交申请成功!"));
		// The server records mediatype "1" for the applicant.
		assertEquals("1", server.call("getuserinfo", "userid", "1002").get("mediatype").getAsString());
		// The identity number typed never appears in any HttpData log line.
		assertTrue(ShadowLog.getLogsForTag("HttpData").stream().noneMatch(l -> l.msg.contains("11010119900307123X")));
	}

	@Test
	public void aHostCreatesARoomThatListsUnderMyLives() throws Exception {
		loginAs("1001");
		Activity mine = mine();
		// The test waits for the stored mediatype to read "2" before it enters the centre.
		waitFor("the profile", () -> org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("loginmsg", 0).getString("mediatype", "").equals("2"));
		mine.findViewById(R.id.ll_live_person).performClick();
		LiveClientActivity centre = (LiveClientActivity) next();
		centre.findViewById(R.id.iv_edit).performClick();
		CreateALiveActivity create = (CreateALiveActivity) next();
		((EditText) create.findViewById(R.id.et_title)).setText("周末试驾直播");
		create.findViewById(R.id.iv_add_pic).performClick();
		((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(0).performClick();
		String cover = pickPicture(create);
		create.findViewById(R.id.btn_submit).performClick();
		waitFor("the room", () -> toast().equals("创建直播房间成功!"));
		com.google.gson.JsonObject room = server.call("getlivelist", "userid", "1001", "page", "1").getAsJsonArray("data")
				.get(0).getAsJsonObject();
		assertEquals("周末试驾直播", room.get("title").getAsString());
		// The new room comes first in the host's list, and its cover address ends in the picked
		// file name.
		assertTrue(room.get("pic_url").getAsString().endsWith(cover));
	}
}
