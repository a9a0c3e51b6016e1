/*
 * Drives the app's tabbed main screen under Robolectric and checks what each tab loads from the
 * test server. It covers the news feed with its headline and channel pages, the video and
 * community tabs, and the profile tab for a user and for a guest. It also checks the tab icons and
 * the permission request made at startup. Every test reaches a tab through tab(), which starts
 * MainTabActivity once per test instance, switches the TabHost and returns the embedded activity.
 * List checks go through pagesTwice(), which needs a first page of rows before it asks for a
 * second; login, offline mode and waiting come from AppTestCase.
 */
package com.zenmeza.dzdy;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.activity.MessageActivity;
import com.zenmeza.dzdy.activity.MineActivity;
import com.zenmeza.dzdy.activity.TabChoicenessActivity;
import com.zenmeza.dzdy.activity.TabLiveActivity;
import com.zenmeza.dzdy.fragment.CommonFragment;
import com.zenmeza.dzdy.fragment.HeadLineFragment;
import com.zenmeza.dzdy.fragment.TabActivityFragment;
import com.zenmeza.dzdy.fragment.TabChoicenessFragment;
import com.zenmeza.dzdy.fragment.TabLiveFragment;
import com.zenmeza.dzdy.fragment.TabVRFragment;
import com.zenmeza.dzdy.fragment.TabVideoFragment;
import com.zenmeza.dzdy.fragment.TouTiaoFragment;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen from the app's start: its four tabs and the lists each first screen loads. */
public class MainScreenTest extends AppTestCase {

	/**
	 * Created lazily by tab() and reused, so every tab switch in one test happens inside the same
	 * host activity; JUnit builds a new test instance for each test, so each test starts with
	 * null.
	 */
	private MainTabActivity main;

	/**
	 * Returns the activity hosted in the chosen tab once settle() has let the switch run; the
	 * casts in the tests show index 0 as MessageActivity, 1 as TabLiveActivity, 2 as
	 * TabChoicenessActivity and 3 as MineActivity.
	 */
	private Activity tab(int index) throws Exception {
		if (main == null) {
			main = start(MainTabActivity.class, null);
		}
		main.getTabHost().setCurrentTab(index);
		settle();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Checks that a list both loads and pages: it waits for a first page, keeps that row count in
	 * a final local the lambda can read, asks for more and waits until the count exceeds it, so a
	 * second load that adds no rows fails the wait.
	 */
	private static void pagesTwice(final ListView list, String what) throws Exception {
		waitFor(what, () -> rows(list) > 0);
		final int first = rows(list);
		loadMore(list);
		waitFor(what + " page 2", () -> rows(list) > first);
	}

	@Test
	public void homeFeedShowsTheServersRowsAndPages() throws Exception {
		MessageActivity news = (MessageActivity) tab(0);
		TouTiaoFragment feed = fragment(news, TouTiaoFragment.class);
		ListView list = (ListView) feed.getView().findViewById(R.id.listView);
		pagesTwice(list, "the home feed");
		// The feed has one header view, and getItemAtPosition counts it, so position 3 reads the
		// third data row.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("冬季自驾专题", ((ItemBean) list.getItemAtPosition(3)).getTitle());
	}

	@Test
	public void headlineAndChannelPagesShowTheirLists() throws Exception {
		MessageActivity news = (MessageActivity) tab(0);
		ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		settle();
		pagesTwice((ListView) fragment(news, HeadLineFragment.class).getView().findViewById(R.id.xListView), "headlines");
		// The test waits for five pages in the pager's adapter before it reads the channel labels
		// and opens page 2.
		waitFor("the channels", () -> pager.getAdapter().getCount() == 5);
		assertTrue(texts(news.findViewById(R.id.ll_channels)).containsAll(Arrays.asList("推荐", "头条", "汽车", "科技", "旅游")));
		pager.setCurrentItem(2);
		settle();
		pagesTwice((ListView) fragment(news, CommonFragment.class).getView().findViewById(R.id.listView), "a channel");
		pager.setCurrentItem(0);
		settle();
		// Back on page 0, the home feed must still hold rows after the other pages have loaded.
		assertTrue(rows((ListView) fragment(news, TouTiaoFragment.class).getView().findViewById(R.id.listView)) > 0);
	}

	@Test
	public void listsStopLoadingWhenTheNetworkFails() throws Exception {
		MessageActivity news = (MessageActivity) tab(0);
		final ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
		// Waits for the five channel pages before moving to page 2, so that CommonFragment exists
		// when it is looked up.
		waitFor("the channels", () -> pager.getAdapter().getCount() == 5);
		pager.setCurrentItem(2);
		settle();
		ListView channel = (ListView) fragment(news, CommonFragment.class).getView().findViewById(R.id.listView);
		// Opening tabs 1 and 2 here loads their first pages while the network is still up; the
		// channel list reference stays usable after the tab switch.
		ListView videos = (ListView) fragment(tab(1), TabVideoFragment.class).getView().findViewById(R.id.listView);
		ListView posts = (ListView) fragment(tab(2), TabChoicenessFragment.class).getView().findViewById(R.id.listView);
		// From here each list's next page fails: the loop waits for a list's rows, asks for more
		// and passes once the footer no longer shows the loading text, so a footer that never
		// changes fails the wait.
		offline();
		for (final ListView list : new ListView[]{channel, videos, posts}) {
			waitFor("the list", () -> rows(list) > 0);
			loadMore(list);
			waitFor("the failed page", () -> !footer(list).equals("正在加载..."));
		}
	}

	@Test
	public void videoTabShowsVideosShortVideosAndVr() throws Exception {
		TabLiveActivity videos = (TabLiveActivity) tab(1);
		pagesTwice((ListView) fragment(videos, TabVideoFragment.class).getView().findViewById(R.id.listView), "videos");
		final GridView grid = (GridView) fragment(videos, TabLiveFragment.class).getView().findViewById(R.id.gridView);
		// The short-video grid must show exactly ten items, not just some.
		waitFor("short videos", () -> rows(grid) == 10);
		((ViewPager) videos.findViewById(R.id.viewpager)).setCurrentItem(2);
		settle();
		pagesTwice((ListView) fragment(videos, TabVRFragment.class).getView().findViewById(R.id.xListView), "VR videos");
	}

	@Test
	public void communityTabShowsPostsTopicsAndActivities() throws Exception {
		TabChoicenessActivity community = (TabChoicenessActivity) tab(2);
		View posts = fragment(community, TabChoicenessFragment.class).getView();
		pagesTwice((ListView) posts.findViewById(R.id.listView), "posts");
		// The topic strip above the posts must include the #新车# tag.
		assertTrue(texts(posts.findViewById(R.id.id_horizontalScrollView)).contains("#新车#"));
		((ViewPager) community.findViewById(R.id.viewpager)).setCurrentItem(1);
		settle();
		pagesTwice((ListView) fragment(community, TabActivityFragment.class).getView().findViewById(R.id.listView), "activities");
	}

	@Test
	public void mineShowsTheLoggedInUsersProfile() throws Exception {
		// Logging in before the profile tab is first shown lets it load user 1001's profile, whose
		// name, sign and balance the assertions read.
		loginAs("1001");
		final MineActivity mine = (MineActivity) tab(3);
		waitFor("the profile", () -> texts(mine.getWindow().getDecorView()).contains("小明"));
		assertTrue(texts(mine.getWindow().getDecorView()).containsAll(Arrays.asList("喜欢开车去远方", "余额 100.00元")));
	}

	@Test
	public void mineShowsTheLoginEntriesToAGuest() throws Exception {
		// Without loginAs, the profile tab shows the login block and hides the user block.
		MineActivity mine = (MineActivity) tab(3);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_login).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.ll_user).getVisibility());
	}

	@Test
	public void switchingTabsLightsTheSelectedIcon() throws Exception {
		// With tab 2 selected, only its icon uses the pressed drawable; the array gives the
		// expected resource for each tab index.
		tab(2);
		for (int i = 0; i < 4; i++) {
			ImageView icon = (ImageView) main.getTabHost().getTabWidget().getChildAt(i).findViewById(R.id.ivIcon);
			int expected = new int[]{R.drawable.tab_tj_normal, R.drawable.tab_xc_normal, R.drawable.tab_sy_pressed,
					R.drawable.tab_mine_normal}[i];
			assertEquals(expected, shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void startAsksForThePermissionsAndReportsAGrant() throws Exception {
		// Starting the main screen requests permissions, and the shadow records the last request,
		// which must include the camera.
		tab(0);
		String[] asked = ((ShadowActivity) Shadow.extract(main)).getLastRequestedPermission().requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
		// Feeding a grant back with request code 100 must produce the grant toast for the camera.
		main.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
				new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals("Result Permission Grant CODE_CAMERA", toast());
	}
}
