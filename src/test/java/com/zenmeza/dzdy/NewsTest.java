/*
 * Walks through the news screens against the test server. It covers an article's web page with its
 * link handling and picture viewer, and the template page opened from a channel. It also covers
 * collecting, comments, subjects and subject groups, failures with the server stopped, settings
 * and banner pages, and sharing. Pages are checked through Robolectric's ShadowWebView, which
 * records the last loaded URL and exposes the WebViewClient and the JavaScript interface
 * registered as imagelistner, so the tests call these directly instead of rendering. fetch()
 * downloads a loaded URL to check the served HTML, and newsPage() builds a fresh main screen for
 * the headline or channel lists.
 */
package com.zenmeza.dzdy;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.dzdy.activity.ImageShowActivity;
import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.activity.NewsDetailsActivity;
import com.zenmeza.dzdy.activity.NewsDetailsWebActivity;
import com.zenmeza.dzdy.activity.PicturesCommentsActivity;
import com.zenmeza.dzdy.activity.PlaySubjectVideoActivity;
import com.zenmeza.dzdy.activity.SettingActivity;
import com.zenmeza.dzdy.activity.SettingWebView;
import com.zenmeza.dzdy.activity.SettingWebView2;
import com.zenmeza.dzdy.activity.SubjectActivity;
import com.zenmeza.dzdy.activity.SubjectListListActivity;
import com.zenmeza.dzdy.fragment.CommonFragment;
import com.zenmeza.dzdy.fragment.HeadLineFragment;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News: an article's pages, collecting, comments, pictures, subjects, web pages and sharing. */
public class NewsTest extends AppTestCase {

	/**
	 * Reads the whole response as one string: the \A delimiter matches only at the start of the
	 * input, so next() returns everything, and an empty body makes next() throw.
	 */
	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/**
	 * Shadow of the details page's WebView, used for its last loaded URL, its client and its
	 * JavaScript interfaces.
	 */
	private static ShadowWebView web(android.app.Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.news_details_webview));
	}

	/**
	 * The resource id the collect icon was created from, which tells a collected article from one
	 * that is not collected.
	 */
	private static int collectIcon(android.app.Activity page) {
		return shadowOf(((ImageView) page.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
	}

	/** The feed's second article, 102, which carries a red packet and two comments. */
	private NewsDetailsWebActivity article() throws Exception {
		return (NewsDetailsWebActivity) tapRow(homeFeed(), 2);
	}

	/** The news tab at its page index: 1 the headlines, 2 the first channel. */
	private static ListView newsPage(int index, int listId) throws Exception {
		// Each call starts a new MainTabActivity and reads its current tab as the news screen
		// without switching tabs.
		MainTabActivity main = start(MainTabActivity.class, null);
		android.app.Activity news = main.getLocalActivityManager().getCurrentActivity();
		ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
		waitFor("the channels", () -> pager.getAdapter().getCount() == 5);
		pager.setCurrentItem(index);
		settle();
		// Only index 1 selects HeadLineFragment; every other index looks up CommonFragment.
		Class<? extends android.support.v4.app.Fragment> type = index == 1 ? HeadLineFragment.class : CommonFragment.class;
		android.support.v4.app.Fragment page = fragment(news, type);
		ListView list = (ListView) page.getView().findViewById(listId);
		waitFor("the page's rows", () -> rows(list) > 0);
		return list;
	}

	@Test
	public void anArticleLoadsItsPageAndItsPicturesOpenFullScreen() throws Exception {
		NewsDetailsWebActivity article = article();
		ShadowWebView web = web(article);
		// Article 102 loads from the app's news host, and the served page carries its title.
		assertEquals("http://m.newsapp.example/news/102.html", web.getLastLoadedUrl());
		assertTrue(fetch(web.getLastLoadedUrl()).contains("<h1>美食现场新能源第2期</h1>"));
		assertEquals("2", ((TextView) article.findViewById(R.id.tv_comments_num)).getText().toString());
		WebView page = (WebView) article.findViewById(R.id.news_details_webview);
		// The client takes over a link to another host and hands it to a started activity whose
		// data is that URL.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page, "http://elsewhere.example/ad.html"));
		assertEquals("http://elsewhere.example/ad.html", app().getNextStartedActivity().getDataString());
		// Calling onPageFinished by hand hides the progress bar.
		web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
		assertEquals(android.view.View.GONE, article.findViewById(R.id.ll_progressbar).getVisibility());
		((NewsDetailsWebActivity.JavascriptInterface) web.getJavascriptInterface("imagelistner"))
				.openImage("http://img/a.png", "http://img/a.png,http://img/b.png,", "http://img/b.png");
		ImageShowActivity pictures = (ImageShowActivity) next();
		// openImage got a URL list with a trailing comma and b.png as the current picture, and the
		// viewer shows 2/2, so the empty piece after the comma is not counted.
		assertEquals("2/2", ((TextView) pictures.findViewById(R.id.tv_num)).getText().toString());
	}

	@Test
	public void aChannelRowOpensTheTemplatePageWhichAGuestCannotCollect() throws Exception {
		// Row 0 of the first channel opens the template page NewsDetailsActivity for the same
		// article 102 on a different host.
		NewsDetailsActivity page = (NewsDetailsActivity) tapRow(newsPage(2, R.id.listView), 0);
		String url = web(page).getLastLoadedUrl();
		assertEquals("http://m.newsportal.example/news/showapi5-102.html", url);
		assertTrue(fetch(url).contains("<h1>美食现场新能源第2期</h1>"));
		((NewsDetailsActivity.JavascriptInterface) web(page).getJavascriptInterface("imagelistner"))
				.openImage("http://img/a.png", "http://img/a.png,http://img/b.png");
		// This interface takes two arguments; with a.png first in a two-picture list, the viewer
		// shows 1/2.
		assertEquals("1/2", ((TextView) next().findViewById(R.id.tv_num)).getText().toString());
		page.findViewById(R.id.iv_collect).performClick();
		// A guest tapping collect here gets a toast, whereas the web article's guest case shows a
		// popup.
		assertEquals("请先登录", toast());
	}

	@Test
	public void collectingTogglesAndIsSeenOnReopen() throws Exception {
		loginAs("1002");
		NewsDetailsWebActivity article = article();
		// settle() lets the page's startup work finish before the collect click.
		settle();
		article.findViewById(R.id.iv_collect).performClick();
		waitFor("collected", () -> toast().equals("收藏成功"));
		assertEquals(R.drawable.img_details_collect_pressed, collectIcon(article));
		// The server's favorite flag for user 1002 and article 102 follows each toggle: 1 after
		// collecting and 0 after undoing it.
		assertEquals("1", server.call("getfavorite", "userid", "1002", "infoid", "102").get("isfavorite").getAsString());
		final NewsDetailsWebActivity again = (NewsDetailsWebActivity) tapRow(homeFeed(), 2);
		// The reopened article must show the collected icon without any click.
		waitFor("the collected state", () -> collectIcon(again) == R.drawable.img_details_collect_pressed);
		again.findViewById(R.id.iv_collect).performClick();
		waitFor("un-collected", () -> toast().equals("取消收藏"));
		assertEquals("0", server.call("getfavorite", "userid", "1002", "infoid", "102").get("isfavorite").getAsString());
	}

	@Test
	public void aGuestIsAskedToLogInToCollect() throws Exception {
		article().findViewById(R.id.iv_collect).performClick();
		assertNotNull(app().getLatestPopupWindow());
		// No favorite is stored under userid 0 after the guest's click.
		assertEquals(0, server.call("getfavoritelist", "userid", "0").getAsJsonArray("data").size());
	}

	@Test
	public void aCommentIsPostedListedFirstAndCounted() throws Exception {
		loginAs("1002");
		NewsDetailsWebActivity article = article();
		article.findViewById(R.id.et_comments).performClick();
		final PicturesCommentsActivity comments = (PicturesCommentsActivity) next();
		final ListView list = (ListView) comments.findViewById(R.id.xListView);
		// Article 102 starts with two comments.
		waitFor("the comments", () -> rows(list) == 2);
		comments.findViewById(R.id.iv_publish_click).performClick();
		assertEquals("评论不能为空", toast());
		((EditText) comments.findViewById(R.id.et_comments)).setText("说得对");
		comments.findViewById(R.id.iv_publish_click).performClick();
		waitFor("the new comment", () -> rows(list) == 3);
		// Position 1 holds the posted text under user 1002's name.
		assertEquals("说得对", ((com.zenmeza.dzdy.bean.Comment) list.getItemAtPosition(1)).getComment_text());
		assertEquals("小红", ((com.zenmeza.dzdy.bean.Comment) list.getItemAtPosition(1)).getUsername());
		comments.onBackPressed();
		// Going back must update the article's comment count to 3.
		assertEquals("3", ((TextView) article.findViewById(R.id.tv_comments_num)).getText().toString());
		// Three more comments are added through the server as user 1001, bringing the total to
		// six.
		for (int i = 0; i < 3; i++) {
			server.call("addcomment", "infoid", "102", "userid", "1001", "text", "同意" + i);
		}
		article.findViewById(R.id.et_comments).performClick();
		final ListView six = (ListView) next().findViewById(R.id.xListView);
		waitFor("six comments", () -> rows(six) == 6);
		// Six rows are the whole list, so asking for more gives the end toast and returns the
		// footer to its idle text.
		loadMore(six);
		waitFor("the end of the comments", () -> toast().equals("没有更多的评论了"));
		assertEquals("查看更多", footer(six));
	}

	@Test
	public void aSubjectShowsItsArticlesAndPlaysItsVideo() throws Exception {
		// Row 3 of the home feed opens a subject, whose list must reach four rows.
		SubjectActivity subject = (SubjectActivity) tapRow(homeFeed(), 3);
		final ListView list = (ListView) subject.findViewById(R.id.xListView);
		waitFor("the subject", () -> rows(list) == 4);
		assertTrue(texts(subject.getWindow().getDecorView()).contains("冬天开车出行的全部攻略"));
		subject.findViewById(R.id.rl_title).performClick();
		assertTrue(next() instanceof PlaySubjectVideoActivity);
		// Playback is checked through the first log line under the VideoRootFrame tag, which ends
		// with the subject's video file.
		assertTrue(ShadowLog.getLogsForTag("VideoRootFrame").get(0).msg.endsWith("subject301.mp4"));
	}

	@Test
	public void aSubjectGroupListsItsSubjects() throws Exception {
		final ListView feed = homeFeed();
		loadMore(feed);
		waitFor("page 2", () -> rows(feed) > 10);
		// Once the second page has loaded, adapter position 20 is a subject group row; getView
		// builds it fresh so that its rl_subject area can be clicked.
		feed.getAdapter().getView(20, null, feed).findViewById(R.id.rl_subject).performClick();
		final SubjectListListActivity group = (SubjectListListActivity) next();
		final ListView list = (ListView) group.findViewById(R.id.xListView);
		waitFor("the group's subjects", () -> rows(list) == 2);
		// The group's two subjects include the title that MainScreenTest finds in the home feed.
		assertTrue(texts(list).contains("冬季自驾专题"));
	}

	@Test
	public void aSubjectOrAGroupThatCannotBeLoadedSaysSo() throws Exception {
		android.content.Intent intent = new android.content.Intent().putExtra("zjid", "301");
		// Stopping the server first makes both screens' first requests fail; the same intent with
		// zjid 301 is used for both.
		server.stop();
		SubjectActivity subject = start(SubjectActivity.class, intent);
		waitFor("the failure", () -> toast().equals("网络异常!"));
		// The subject screen closes itself after the network toast, while the group screen shows
		// its own failure toast.
		assertTrue(subject.isFinishing());
		start(SubjectListListActivity.class, intent);
		waitFor("the group's failure", () -> toast().equals("数据请求失败！"));
	}

	@Test
	public void settingsAndBannerWebPagesOpen() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		main.getTabHost().setCurrentTab(3);
		settle();
		// Opens settings from the profile tab, then the about page, whose web view must load an
		// http URL.
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.rl_setting).performClick();
		SettingActivity settings = (SettingActivity) next();
		settings.findViewById(R.id.rl_about).performClick();
		SettingWebView about = (SettingWebView) next();
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("http"));
		// newsPage starts a second main screen for the headlines list, whose adapter position 1
		// holds the banner pager.
		ListView headlines = newsPage(1, R.id.xListView);
		ViewPager banners = (ViewPager) headlines.getAdapter().getView(1, null, headlines).findViewById(R.id.vp_guanggao);
		// Banner pages are built with instantiateItem so they can be clicked without scrolling;
		// pages 0 and 1 open articles 104 and 108.
		for (int i = 0; i < 2; i++) {
			((android.view.View) banners.getAdapter().instantiateItem(banners, i)).findViewById(com.lightsky.video.R.id.image)
					.performClick();
			assertEquals(i == 0 ? "104" : "108", next().getIntent().getStringExtra("infoid"));
		}
		android.view.View webBanner = (android.view.View) banners.getAdapter().instantiateItem(banners, 2);
		// Banner page 2 opens a web page instead of an article.
		webBanner.findViewById(com.lightsky.video.R.id.image).performClick();
		SettingWebView2 page = (SettingWebView2) next();
		assertEquals("http://m.newsapp.example/event/newyear.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void sharingAnArticleHandsItsTitleAndLinkToTheShareSheet() throws Exception {
		article().findViewById(R.id.iv_share).performClick();
		// The share sheet's input is read from the first OnekeyShare log line, which must carry
		// the article's title and share link.
		String shared = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
		assertTrue(shared.contains("title=美食现场新能源第2期"));
		assertTrue(shared.contains("url=http://share.newsapp.example/102.html"));
	}
}
