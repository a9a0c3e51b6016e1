/*
 * Exercises the media-account screens end to end against the test server. It opens an account's
 * page from the profile tab's follow list, follows and unfollows, reaches the daily account list
 * from the home feed, and opens a poster's profile from the community tab. Screen state is checked
 * through the views, while follow state is cross-checked by calling the server directly through
 * follows() and server.call. list() and label() read views, followedAccount() builds the usual
 * starting point, and each flow moves from screen to screen with next() or tapRow().
 */
package com.zenmeza.dzdy;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.dzdy.activity.AttentionActivity;
import com.zenmeza.dzdy.activity.ClientDetailActivity;
import com.zenmeza.dzdy.activity.DailyClientDetailActivity;
import com.zenmeza.dzdy.activity.DailyHaoListActivity;
import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.activity.PersonInfoActivity;
import com.zenmeza.dzdy.bean.DailyHaoBean;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.fragment.MyAttentionListFragment;
import com.zenmeza.dzdy.fragment.TabChoicenessFragment;
import com.zenmeza.dzdy.fragment.ZBKVideoFragment;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Media accounts: an account's pages, following, the daily account list and a user's profile. */
public class MediaAccountsTest extends AppTestCase {

	/**
	 * Finds the list by id and waits until it has rows, so callers can read or tap rows straight
	 * away.
	 */
	private static ListView list(View page, int id) throws Exception {
		final ListView list = (ListView) page.findViewById(id);
		waitFor("the list", () -> rows(list) > 0);
		return list;
	}

	/**
	 * Reads the follow button's text, which the tests use as the follow state.
	 */
	private static String label(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_follow)).getText().toString();
	}

	/**
	 * Asks the server for the user's follow list and looks for the account as a JSON userid entry;
	 * only page 1 is read, so an account listed on a later page would not be seen.
	 */
	private boolean follows(String userid, String account) {
		return server.call("mysub", "userid", userid, "page", "1").toString().contains("\"userid\":\"" + account + "\"");
	}

	/** Account 2001, followed by user 1001, from 我的 → 关注. */
	private ClientDetailActivity followedAccount() throws Exception {
		loginAs("1001");
		mine().findViewById(R.id.ll_snippet).performClick();
		AttentionActivity attention = (AttentionActivity) next();
		return (ClientDetailActivity) tapRow(list(fragment(attention, MyAttentionListFragment.class).getView(), R.id.listView), 0);
	}

	@Test
	public void anAccountShowsItsVideosAndPostsAndIsShared() throws Exception {
		ClientDetailActivity account = followedAccount();
		assertEquals("汽车日报", ((TextView) account.findViewById(com.lightsky.video.R.id.tv_username)).getText().toString());
		list(fragment(account, ZBKVideoFragment.class).getView(), R.id.listView);
		ListView posts = list(fragment(account, TabChoicenessFragment.class).getView(), R.id.listView);
		// Every post on the account's page must belong to account 2001.
		for (int i = 0; i < rows(posts); i++) {
			assertEquals("2001", ((Snippet) posts.getItemAtPosition(i)).getUserid());
		}
		((ViewPager) account.findViewById(com.lightsky.video.R.id.viewpager)).setCurrentItem(1);
		// After the pager switches to page 1, the live tab has no background and the video tab
		// carries the red underline.
		assertNull(account.findViewById(R.id.tv_live).getBackground());
		assertEquals(R.drawable.bottom_red_line, shadowOf(account.findViewById(R.id.tv_video).getBackground()).getCreatedFromResId());
		account.findViewById(R.id.iv_share).performClick();
		// Sharing is checked through the first log entry under the OnekeyShare tag, which must
		// contain the account name.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("汽车日报"));
	}

	@Test
	public void followingTogglesAndShowsAmongMyFollows() throws Exception {
		final ClientDetailActivity account = followedAccount();
		// The account was reached from the follow list, so the button must settle to the followed
		// label before any click.
		waitFor("the state", () -> label(account).equals("已关注"));
		account.findViewById(R.id.tv_follow).performClick();
		waitFor("unfollowed", () -> label(account).equals("关注"));
		assertEquals("取消关注成功", toast());
		// Each toggle is checked on the server as well as on the button.
		assertFalse(follows("1001", "2001"));
		account.findViewById(R.id.tv_follow).performClick();
		waitFor("followed", () -> label(account).equals("已关注"));
		assertTrue(follows("1001", "2001"));
		// Following also adds user 1001 to account 2001's fan list.
		assertTrue(server.call("fanslist", "userid", "2001", "page", "1").toString().contains("\"userid\":\"1001\""));
	}

	@Test
	public void aGuestIsAskedToLogInToFollow() throws Exception {
		// Started directly with only a mediaid extra and no login.
		ClientDetailActivity account = start(ClientDetailActivity.class,
				new android.content.Intent().putExtra("mediaid", "2001"));
		account.findViewById(R.id.tv_follow).performClick();
		assertEquals("请先登录!", toast());
	}

	@Test
	public void theDailyAccountsPageFollowFromTheRowAndOpenTheirPosts() throws Exception {
		loginAs("1002");
		ListView feed = homeFeed();
		((View) feed.getParent().getParent()).findViewById(R.id.view_color_change).performClick();
		// The screen opened from the home feed's view_color_change leads through tv_zmt to the
		// daily account list.
		next().findViewById(R.id.tv_zmt).performClick();
		DailyHaoListActivity daily = (DailyHaoListActivity) next();
		final ListView rows = list(daily.getWindow().getDecorView(), R.id.listView);
		// The first page holds ten accounts and the second adds two, for twelve in all.
		assertEquals(10, rows(rows));
		loadMore(rows);
		waitFor("page 2", () -> rows(rows) == 12);
		final DailyHaoBean second = (DailyHaoBean) rows.getItemAtPosition(1);
		// getView(1, null, rows) builds a fresh row view bound to row 1, so clicking its follow
		// icon acts on the same bean held in second.
		final ImageView follow = (ImageView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.iv_add_gz);
		follow.performClick();
		// The click sets the bean's isdy to Y, and a row view rebuilt afterwards must show the
		// followed drawable.
		waitFor("followed", () -> second.getIsdy().equals("Y"));
		assertEquals(R.drawable.img_already_gz, shadowOf(((ImageView) rows.getAdapter().getView(1, null, rows)
				.findViewById(R.id.iv_add_gz)).getDrawable()).getCreatedFromResId());
		// Row 1 is account 2002, which user 1002 now follows on the server.
		assertTrue(follows("1002", "2002"));
		DailyClientDetailActivity account = (DailyClientDetailActivity) tapRow(rows, 1);
		ListView posts = list(fragment(account, TabChoicenessFragment.class).getView(), R.id.listView);
		// The daily account's post list has no header, so positions map straight to posts, and
		// each post must be from 2002.
		assertEquals(0, posts.getHeaderViewsCount());
		for (int i = 0; i < rows(posts); i++) {
			assertEquals("2002", ((Snippet) posts.getItemAtPosition(i)).getUserid());
		}
	}

	@Test
	public void aPostersProfileShowsTheirNameAndSharesTheirPage() throws Exception {
		// Starts the main screen directly and switches to tab 2 to reach the community posts.
		MainTabActivity main = start(MainTabActivity.class, null);
		main.getTabHost().setCurrentTab(2);
		settle();
		ListView posts = list(fragment(main.getLocalActivityManager().getCurrentActivity(), TabChoicenessFragment.class)
				.getView(), R.id.listView);
		// The poster of row 1 is taken from the data, so the expected mediaid, name and share link
		// follow whichever user the server returns there.
		String poster = ((Snippet) posts.getItemAtPosition(1)).getUserid();
		posts.getAdapter().getView(1, null, posts).findViewById(R.id.moment_item_avatar).performClick();
		final PersonInfoActivity profile = (PersonInfoActivity) next();
		assertEquals(poster, profile.getIntent().getStringExtra("mediaid"));
		// Waits for any name to appear before comparing it with the nick_name the server reports
		// for that user.
		waitFor("the name", () -> ((TextView) profile.findViewById(com.lightsky.video.R.id.tv_username)).getText().length() > 0);
		assertEquals(server.call("getuserinfo", "userid", poster).get("nick_name").getAsString(),
				((TextView) profile.findViewById(com.lightsky.video.R.id.tv_username)).getText().toString());
		// On a profile, the live tab carries the red underline without any page switch.
		assertEquals(R.drawable.bottom_red_line, shadowOf(profile.findViewById(R.id.tv_live).getBackground()).getCreatedFromResId());
		profile.findViewById(R.id.iv_share).performClick();
		// The share link is built from the poster's id.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("url=http://share.newsapp.example/" + poster + ".html"));
	}
}
