/*
 * Runs three fixed replies through the app's JSON readers and checks what each one gives back: a
 * page with two rows, an empty page and a bare "404" body. JSONUtil.resolveJson reads one field as
 * a string. The Transform and parse methods turn the data field, or the whole reply, into lists or
 * beans. StringUtils.isEnabled sorts the reply into 1, 0 or -1. The tests share no state.
 */
package com.zenmeza.dzdy.parse;

import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.bean.DetailBean;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.tool.StringUtils;
import com.zenmeza.dzdy.util.json.JsonTools;
import com.zenmeza.dzdy.util.parser.ApiParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How the app reads the server's replies: a page of data, an empty page and a failure. */
@RunWith(RobolectricTestRunner.class)
public class RepliesTest {

	/**
	 * Two data rows, the second with no comment_text. comment_count is a JSON number, yet
	 * resolveJson must return it as the string "2".
	 */
	private static final String PAGE = "{\"statuses_code\":\"10001\",\"result\":\"1\",\"comment_count\":2,"
			+ "\"data\":[{\"infoid\":\"7\",\"type\":\"2\",\"comment_text\":\"好\"},{\"infoid\":\"8\",\"type\":\"4\"}]}";
	private static final String EMPTY = "{\"statuses_code\":\"10000\",\"result\":\"0\",\"msg\":\"没有更多数据了\",\"data\":[]}";
	/**
	 * This is valid JSON but not an object, so each reader below must fall back to an empty or
	 * null result rather than throw.
	 */
	private static final String FAILED = "404";

	@Test
	public void aPageOfDataIsReadIntoItsRows() {
		assertEquals("10001", JSONUtil.resolveJson(PAGE, "statuses_code"));
		assertEquals("2", JSONUtil.resolveJson(PAGE, "comment_count"));
		List<Comment> comments = JSONUtil.TransformComment(JSONUtil.resolveJson(PAGE, "data"));
		assertEquals("好", comments.get(0).getComment_text());
		List<ItemBean> rows = ApiParser.parseItembBean(PAGE);
		assertEquals(2, rows.size());
		assertEquals("4", rows.get(1).getType());
		// This fails if the list that parseItembBean returns can't be added to, such as a
		// fixed-size or unmodifiable list.
		rows.addAll(ApiParser.parseItembBean(PAGE));
		assertEquals("10001", JsonTools.resultCode(PAGE));
		// isEnabled gives 1 here, 0 for the empty page and -1 for the failure.
		assertEquals(1, StringUtils.isEnabled(RuntimeEnvironment.getApplication(), PAGE));
	}

	@Test
	public void anEmptyPageHasNoRowsAndEndsTheList() {
		assertEquals("没有更多数据了", JSONUtil.resolveJson(EMPTY, "msg"));
		// A field the reply doesn't have reads as the empty string, not null.
		assertEquals("", JSONUtil.resolveJson(EMPTY, "userid"));
		assertTrue(JSONUtil.TransformActivity(JSONUtil.resolveJson(EMPTY, "data")).isEmpty());
		assertTrue(ApiParser.parseItembBean(EMPTY).isEmpty());
		assertEquals(0, StringUtils.isEnabled(RuntimeEnvironment.getApplication(), EMPTY));
	}

	@Test
	public void aFailedRequestReadsAsNoDataAndIsReported() {
		assertEquals("", JSONUtil.resolveJson(FAILED, "statuses_code"));
		assertEquals("", JSONUtil.resolveJson(null, "data"));
		assertTrue(JSONUtil.TransformSnippet(JSONUtil.resolveJson(FAILED, "data")).isEmpty());
		// Unlike the other readers, parseItembBean gives null here rather than an empty list.
		assertNull(ApiParser.parseItembBean(FAILED));
		DetailBean detail = ApiParser.parseDetailBean(FAILED);
		assertEquals("", detail.getStatuses_code());
		// A null reply must also give a bean with an empty result rather than throw.
		assertEquals("", ApiParser.parseRedPacket(null).getResult());
		assertEquals(0, ApiParser.parseCollectBean(FAILED).getData().size());
		assertEquals("", JsonTools.resultCode(FAILED));
		assertEquals(-1, StringUtils.isEnabled(RuntimeEnvironment.getApplication(), FAILED));
		// Only the latest toast is checked, so any one of the calls above may have raised it.
		assertEquals("网络连接失败!", ShadowToast.getTextOfLatestToast());
	}
}
