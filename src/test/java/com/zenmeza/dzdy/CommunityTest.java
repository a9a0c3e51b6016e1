/*
 * Robolectric tests for the community features. Each test reaches its screen the way a user would:
 * the posts on tab 2 of MainTabActivity, the attitude items through the search page, and the
 * writing screens from 我的 or from a thread. Clicks on rows and buttons open activities that are
 * taken with next() or tapRow. Every effect on the server side is then checked by calling the test
 * server directly, with the API names the app uses. Refusals made on the device show in the toast
 * at once, while server replies are awaited with waitFor.
 */
package com.zenmeza.dzdy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.dzdy.activity.GifActivity;
import com.zenmeza.dzdy.activity.HTActivity;
import com.zenmeza.dzdy.activity.HTlistActivity;
import com.zenmeza.dzdy.activity.ISayActivity;
import com.zenmeza.dzdy.activity.ISayCommentActivity;
import com.zenmeza.dzdy.activity.ImageShowActivity;
import com.zenmeza.dzdy.activity.MainTabActivity;
import com.zenmeza.dzdy.activity.PersonDetailActivity;
import com.zenmeza.dzdy.activity.PicturesCommentsActivity;
import com.zenmeza.dzdy.activity.SpecialTopicActivity;
import com.zenmeza.dzdy.activity.TabAttitudeActivity;
import com.zenmeza.dzdy.activity.VideoMomentActivity;
import com.zenmeza.dzdy.activity.VoteActivity;
import com.zenmeza.dzdy.activity.WritePosttActivity;
import com.zenmeza.dzdy.activity.WriteSubjectActivity;
import com.zenmeza.dzdy.bean.AttitudeBeanData;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.fragment.TabChoicenessFragment;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Community: posts and their likes and media, topics, publishing, attitude items, threads, I-say and votes. */
public class CommunityTest extends AppTestCase {

	/**
	 * Waits until the list has at least one row, so callers can index into it right away.
	 */
	private static ListView list(Activity screen, int id) throws Exception {
		final ListView list = (ListView) screen.findViewById(id);
		waitFor("the list", () -> rows(list) > 0);
		return list;
	}

	/** The posts of tab 2; position 0 is the hot-topic header. */
	private static ListView posts() throws Exception {
		// The posts belong to a fragment inside the activity that the tab host shows, not to
		// MainTabActivity itself, so the lookup goes through the local activity manager.
		MainTabActivity main = start(MainTabActivity.class, null);
		main.getTabHost().setCurrentTab(2);
		settle();
		final ListView list = (ListView) fragment(main.getLocalActivityManager().getCurrentActivity(),
				TabChoicenessFragment.class).getView().findViewById(R.id.listView);
		waitFor("the posts", () -> rows(list) > 0);
		return list;
	}

	/** The attitude items, from the search page's 态度 shortcut. */
	private static TabAttitudeActivity attitudes() throws Exception {
		// The search page opens from a view two levels above the home feed list, and its 态度
		// shortcut then opens the attitude list.
		ListView feed = homeFeed();
		((View) feed.getParent().getParent()).findViewById(R.id.view_color_change).performClick();
		next().findViewById(R.id.tv_td).performClick();
		TabAttitudeActivity attitudes = (TabAttitudeActivity) next();
		list(attitudes, R.id.listView);
		return attitudes;
	}

	/**
	 * Taps the first entry in the latest dialog's item list, then returns the file name that
	 * pickPicture gives back.
	 */
	private static String pickFromGallery(Activity screen) throws Exception {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_items)).getChildAt(0).performClick();
		return pickPicture(screen);
	}

	@Test
	public void aLikeCountsOnceAndIsRemembered() throws Exception {
		ListView posts = posts();
		// getChildAt counts from the first visible row, so subtracting getFirstVisiblePosition
		// turns adapter position 1, the first post after the header, into a child index.
		View row = posts.getChildAt(1 - posts.getFirstVisiblePosition());
		final TextView praise = (TextView) row.findViewById(R.id.moment_item_praise);
		String before = praise.getText().toString();
		praise.performClick();
		waitFor("the like", () -> praise.getText().toString().equals(String.valueOf(Integer.parseInt(before) + 1)));
		// A second tap on the same post is refused with a toast and leaves the count one higher
		// than before.
		praise.performClick();
		assertEquals("已经赞过!", toast());
		// A row freshly built by the adapter also shows the new count, so the like was written
		// into the item and not only into the TextView.
		assertEquals(String.valueOf(Integer.parseInt(before) + 1), ((TextView) posts.getAdapter().getView(1, null, posts)
				.findViewById(R.id.moment_item_praise)).getText().toString());
		Snippet post = (Snippet) posts.getItemAtPosition(1);
		assertEquals(String.valueOf(Integer.parseInt(before) + 1), server.call("gethumorpiclist", "type", "1", "userid", "0",
				"page", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("ding").getAsString());
		// The liked post is remembered in the 'config' preferences under its infoid, with the
		// value "1".
		assertEquals("1", org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("config", 0)
				.getString(post.getInfoid(), ""));
		final Snippet liked = (Snippet) posts.getItemAtPosition(2);
		String count = liked.getDing();
		// Recycling case: item 2's row is liked, then reused for item 3 before the reply arrives.
		// The like must still land on item 2, and the reused view must show item 3's count.
		View recycled = posts.getAdapter().getView(2, null, posts);
		recycled.findViewById(R.id.moment_item_praise).performClick();
		posts.getAdapter().getView(3, recycled, posts);
		waitFor("the second like", () -> liked.getDing().equals(String.valueOf(Integer.parseInt(count) + 1)));
		assertEquals(((Snippet) posts.getItemAtPosition(3)).getDing(),
				((TextView) recycled.findViewById(R.id.moment_item_praise)).getText().toString());
	}

	@Test
	public void aPostsPictureGifAndVideoOpenTheirViewers() throws Exception {
		ListView posts = posts();
		// Row 5 holds a GIF post. Its corner badge is awaited because it becomes visible only
		// after the row is built.
		View gifRow = posts.getAdapter().getView(5, null, posts);
		waitFor("the GIF badge", () -> gifRow.findViewById(R.id.moment_item_onepic_corner).getVisibility() == View.VISIBLE);
		gifRow.findViewById(R.id.moment_item_onepic).performClick();
		GifActivity gif = (GifActivity) next();
		// The GIF viewer receives the path of a file that exists on disk.
		assertTrue(new java.io.File(gif.getIntent().getStringExtra("path")).exists());
		View videoRow = posts.getAdapter().getView(9, null, posts);
		videoRow.findViewById(R.id.moment_item_onepic).performClick();
		VideoMomentActivity video = (VideoMomentActivity) next();
		// The player's log shows that post 906's video file was loaded, and its comments screen
		// receives id 906.
		assertTrue(ShadowLog.getLogsForTag("VideoRootFrame").toString().contains("906.mp4"));
		video.findViewById(R.id.tv_comments).performClick();
		assertEquals("906", next().getIntent().getStringExtra("id"));
		View picturesRow = posts.getAdapter().getView(3, null, posts);
		((ViewGroup) picturesRow.findViewById(R.id.moment_item_image_layout1)).getChildAt(1).performClick();
		ImageShowActivity pictures = (ImageShowActivity) next();
		assertEquals("2/3", ((TextView) pictures.findViewById(R.id.tv_num)).getText().toString());
	}

	@Test
	public void topicsAreListedSearchedAndOpened() throws Exception {
		ListView posts = posts();
		// Position 0 is the hot-topic header, which holds the more link to the topic list.
		posts.getAdapter().getView(0, null, posts).findViewById(R.id.more).performClick();
		HTlistActivity topics = (HTlistActivity) next();
		final ListView rows = list(topics, R.id.listView);
		assertEquals(6, rows(rows));
		// There are exactly 6 topics: loading more shows the end footer and adds no rows.
		loadMore(rows);
		waitFor("the end of the topics", () -> footer(rows).equals("没有更多了"));
		assertEquals(6, rows(rows));
		EditText keyword = (EditText) topics.findViewById(R.id.et_keyword);
		keyword.setText("美食");
		// The search runs from the keyboard's search action, and exactly one topic matches.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("the search", () -> rows(rows) == 1);
		HTActivity topic = (HTActivity) tapRow(rows, 0);
		final ListView topicPosts = (ListView) fragment(topic, TabChoicenessFragment.class).getView().findViewById(R.id.listView);
		waitFor("the topic's posts", () -> rows(topicPosts) > 0);
		// Every post listed in the opened topic carries picid 803.
		for (int i = 0; i < rows(topicPosts); i++) {
			assertEquals("803", ((Snippet) topicPosts.getItemAtPosition(i)).getPicid());
		}
	}

	@Test
	public void aPostWithATopicAndPicturesIsPublishedAndListed() throws Exception {
		loginAs("1002");
		mine().findViewById(R.id.ll_fabu).performClick();
		PersonDetailActivity mine = (PersonDetailActivity) next();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_edit).getVisibility());
		((ViewPager) mine.findViewById(com.lightsky.video.R.id.viewpager)).setCurrentItem(2);
		mine.findViewById(R.id.iv_edit).performClick();
		WritePosttActivity write = (WritePosttActivity) next();
		write.findViewById(R.id.add_ht).performClick();
		// Choosing a topic is a round trip for a result. The topic list is built from the captured
		// intent, a row is tapped, and its result is fed back to the writing screen.
		ShadowActivity.IntentForResult choose = shadowOf(write).getNextStartedActivityForResult();
		HTlistActivity topics = org.robolectric.Robolectric.buildActivity(HTlistActivity.class, choose.intent).setup().get();
		tapRow(list(topics, R.id.listView), 0);
		shadowOf(write).receiveResult(choose.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
		GridView grid = (GridView) write.findViewById(R.id.moment_publish_images);
		// Two pictures are picked through the grid. The first cell's second child is then clicked,
		// and the published post carries one picture.
		for (int i = 0; i < 2; i++) {
			grid.performItemClick(null, i, i);
			pickFromGallery(write);
		}
		((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(1).performClick();
		EditText text = (EditText) write.findViewById(R.id.et_comment);
		// The words are appended to whatever the field holds once the topic is chosen. The server
		// stores just these words as text, with the topic as picid 801.
		text.setText(text.getText() + "周末去哪玩");
		write.findViewById(R.id.iv_submit).performClick();
		waitFor("the post", () -> toast().equals("发表成功"));
		com.google.gson.JsonObject newest = server.call("gethumorpiclist", "type", "1", "userid", "0", "page", "1")
				.getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("周末去哪玩", newest.get("text").getAsString());
		assertEquals("801", newest.get("picid").getAsString());
		assertEquals(1, newest.getAsJsonArray("imagelist").size());
	}

	@Test
	public void attitudeItemsOpenTheirThreadsAndARepliedCountRises() throws Exception {
		loginAs("1002");
		TabAttitudeActivity attitudes = attitudes();
		final ListView rows = (ListView) attitudes.findViewById(R.id.listView);
		// Keeps the last row whose ztid is not "0", that is, an item tied to a thread; the value
		// stays -1 if no row has one.
		int thread = -1;
		for (int i = 0; i < rows(rows); i++) {
			if (!((AttitudeBeanData) rows.getItemAtPosition(i)).getZtid().equals("0")) {
				thread = i;
			}
		}
		final AttitudeBeanData item = (AttitudeBeanData) rows.getItemAtPosition(thread);
		SpecialTopicActivity topic = (SpecialTopicActivity) tapRow(rows, thread);
		assertEquals("话题：最难忘的旅行", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
		final ListView replies = list(topic, R.id.xListView);
		assertEquals(2, rows(replies));
		// The reply list has header rows, so the first reply sits at position getHeaderViewsCount,
		// and getFirstVisiblePosition turns that into a child index.
		final int first = replies.getHeaderViewsCount();
		final TextView praise = (TextView) replies.getChildAt(first - replies.getFirstVisiblePosition())
				.findViewById(R.id.moment_item_praise);
		final String liked = String.valueOf(Integer.parseInt(praise.getText().toString()) + 1);
		praise.performClick();
		waitFor("the like", () -> praise.getText().toString().equals(liked));
		assertEquals(liked, ((TextView) replies.getAdapter().getView(first, null, replies)
				.findViewById(R.id.moment_item_praise)).getText().toString());
		// In the thread, the collect icon opens the reply writer.
		topic.findViewById(R.id.iv_collect).performClick();
		WriteSubjectActivity reply = (WriteSubjectActivity) next();
		String[] picked = new String[2];
		for (int i = 0; i < 2; i++) {
			reply.findViewById(R.id.iv_add).performClick();
			picked[i] = pickFromGallery(reply);
		}
		((EditText) reply.findViewById(R.id.et_comment)).setText("去过敦煌");
		reply.findViewById(R.id.iv_submit).performClick();
		waitFor("the reply", () -> toast().equals("发表我说成功"));
		// The item's comment count goes from the thread's 2 replies to 3 without reloading the
		// list, so the item object itself is updated.
		assertEquals("3", item.getComments_count());
		com.google.gson.JsonArray stored = server.call("getwoshuoztlist", "ztid", "1201", "page", "1").getAsJsonArray("data");
		assertEquals(3, stored.size());
		// The newest reply comes first and carries both pictures in the order they were picked,
		// each saved as a 4-byte file in the temp directory.
		com.google.gson.JsonArray pictures = stored.get(0).getAsJsonObject().getAsJsonArray("imagelist");
		assertEquals(2, pictures.size());
		for (int i = 0; i < 2; i++) {
			assertTrue(pictures.get(i).getAsJsonObject().get("logo").getAsString().endsWith(picked[i]));
			assertEquals(4, new java.io.File(System.getProperty("java.io.tmpdir"), picked[i]).length());
		}
		// With the login cleared, the reply writer finishes as soon as it opens and asks the user
		// to log in.
		loginAs("");
		tapRow(rows, thread).findViewById(R.id.iv_collect).performClick();
		assertTrue(next().isFinishing());
		assertEquals("登录之后才能发布!", toast());
	}

	@Test
	public void closedScreensLeaveTheEventBus() throws Exception {
		loginAs("1002");
		// Each screen is opened with the same extras and checked as registered on the default
		// EventBus. It is then taken through pause, stop and destroy and checked as unregistered.
		Class<?>[] screens = {TabAttitudeActivity.class, ISayCommentActivity.class, PicturesCommentsActivity.class,
				WriteSubjectActivity.class, com.zenmeza.dzdy.activity.NewsDetailsWebActivity.class,
				com.zenmeza.dzdy.activity.LiveClientActivity.class};
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			org.robolectric.android.controller.ActivityController<Activity> open = org.robolectric.Robolectric.buildActivity(
					(Class<Activity>) screen, new Intent().putExtra("id", "1201").putExtra("infoid", "102")).setup();
			settle();
			// For LiveClientActivity the subscriber is its MyLiveFragment, not the activity.
			Object subscriber = screen == com.zenmeza.dzdy.activity.LiveClientActivity.class
					? fragment(open.get(), com.zenmeza.dzdy.fragment.MyLiveFragment.class) : open.get();
			assertTrue(com.ypy.eventbus.EventBus.getDefault().isRegistered(subscriber));
			open.pause().stop().destroy();
			// The screen's class name is the failure message, so a failure shows which screen
			// stayed registered.
			assertTrue(screen.getName(), !com.ypy.eventbus.EventBus.getDefault().isRegistered(subscriber));
		}
	}

	@Test
	public void anISayItemTakesACommentAndAVoteCountsOnce() throws Exception {
		loginAs("1002");
		TabAttitudeActivity attitudes = attitudes();
		final ListView rows = (ListView) attitudes.findViewById(R.id.listView);
		// Rows are found by infoid: 1102 is the I-say item and 1101 the vote. Each index stays -1
		// if its row is missing.
		int say = -1, vote = -1;
		for (int i = 0; i < rows(rows); i++) {
			AttitudeBeanData item = (AttitudeBeanData) rows.getItemAtPosition(i);
			if (item.getInfoid().equals("1102")) {
				say = i;
			} else if (item.getInfoid().equals("1101")) {
				vote = i;
			}
		}
		ISayActivity item = (ISayActivity) tapRow(rows, say);
		settle();
		item.findViewById(R.id.iv_collect).performClick();
		ISayCommentActivity comment = (ISayCommentActivity) next();
		comment.findViewById(R.id.tv_submit).performClick();
		// An empty comment is refused on the device, before anything is sent.
		assertEquals("评论不能为空", toast());
		((EditText) comment.findViewById(R.id.et_comment)).setText("冬天最好少洗");
		comment.findViewById(R.id.tv_submit).performClick();
		waitFor("the comment", () -> toast().equals("评论成功!"));
		assertEquals("冬天最好少洗", server.call("getcommentlist", "infoid", "1102", "page", "1").getAsJsonArray("data")
				.get(0).getAsJsonObject().get("comment_text").getAsString());
		final AttitudeBeanData poll = (AttitudeBeanData) rows.getItemAtPosition(vote);
		VoteActivity ballot = (VoteActivity) tapRow(rows, vote);
		final ListView options = list(ballot, R.id.listView);
		// Submitting with no option chosen is refused; the option at position 1 is chosen next.
		ballot.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择投票选项!", toast());
		options.performItemClick(null, 1, 1);
		ballot.findViewById(R.id.btn_submit).performClick();
		waitFor("the vote", () -> toast().equals("投票成功!"));
		// The item's attitude count becomes 13 in place, and on the server the chosen option's
		// count becomes 7.
		assertEquals("13", poll.getAttitudecount());
		assertEquals("7", server.call("getinquirelist", "infoid", "1101").getAsJsonArray("data").get(1).getAsJsonObject()
				.get("count").getAsString());
		// A second vote by the same user, sent straight to the server, is refused.
		assertEquals("您已经投过票了", server.call("addanswer", "infoid", "1101", "inquire_ids", "1", "user_id", "1002")
				.get("msg").getAsString());
	}
}
