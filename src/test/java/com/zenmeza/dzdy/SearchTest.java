/*
 * Tests search from the home feed. searchPage opens the keyword page and waits for exactly six
 * keyword rows. typeAndSearch submits a word and returns the results page. paged waits for a first
 * page of exactly ten rows, loads one more page and waits for the count to pass ten. The tests
 * chain these helpers and then check row contents, toasts and the ids passed to the pages that
 * open.
 */
package com.zenmeza.dzdy;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmeza.dzdy.activity.ClientDetailActivity;
import com.zenmeza.dzdy.activity.DailyHaoListActivity;
import com.zenmeza.dzdy.activity.KeywordSearchActivity;
import com.zenmeza.dzdy.activity.NewsDetailsWebActivity;
import com.zenmeza.dzdy.activity.SearchResultActivity;
import com.zenmeza.dzdy.activity.SpecialListActivity;
import com.zenmeza.dzdy.activity.SubjectActivity;
import com.zenmeza.dzdy.activity.TabAttitudeActivity;
import com.zenmeza.dzdy.activity.ZBKListActivity;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search: the keywords, the results, and the shortcut lists of the search page. */
public class SearchTest extends AppTestCase {

	private KeywordSearchActivity searchPage() throws Exception {
		ListView feed = homeFeed();
		((android.view.View) feed.getParent().getParent()).findViewById(R.id.view_color_change).performClick();
		KeywordSearchActivity search = (KeywordSearchActivity) next();
		final ListView keywords = (ListView) search.findViewById(R.id.lv);
		waitFor("the keywords", () -> rows(keywords) == 6);
		return search;
	}

	private static SearchResultActivity typeAndSearch(KeywordSearchActivity search, String word) throws Exception {
		EditText field = (EditText) search.findViewById(R.id.et_keyword);
		field.setText(word);
		// Submits through the editor's IME_ACTION_SEARCH action, the same path as the keyboard's
		// search key, not through the iv_search button.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return (SearchResultActivity) next();
	}

	/**
	 * Works for any activity whose list has the id listView. It fails to finish if the first page
	 * holds anything other than exactly ten rows.
	 */
	private static ListView paged(android.app.Activity list) throws Exception {
		final ListView rows = (ListView) list.findViewById(R.id.listView);
		waitFor("the list", () -> rows(rows) == 10);
		loadMore(rows);
		waitFor("its second page", () -> rows(rows) > 10);
		return rows;
	}

	@Test
	public void aTypedWordFindsTheMatchingArticlesPageByPage() throws Exception {
		SearchResultActivity results = typeAndSearch(searchPage(), "第");
		ListView rows = paged(results);
		// Exactly 20 rows means the search for "第" returns two full pages of ten.
		assertEquals(20, rows(rows));
		ItemBean first = (ItemBean) rows.getItemAtPosition(0);
		assertTrue(first.getTitle().contains("第"));
		NewsDetailsWebActivity article = (NewsDetailsWebActivity) tapRow(rows, 0);
		assertEquals(first.getInfoid(), article.getIntent().getStringExtra("infoid"));
	}

	@Test
	public void aHotKeywordOpensItsResults() throws Exception {
		KeywordSearchActivity search = searchPage();
		ListView keywords = (ListView) search.findViewById(R.id.lv);
		// Keyword row 3 is expected to be 美食, since every result title must contain it.
		final SearchResultActivity results = (SearchResultActivity) tapRow(keywords, 3);
		final ListView rows = (ListView) results.findViewById(R.id.listView);
		waitFor("the results", () -> rows(rows) > 0);
		for (int i = 0; i < rows(rows); i++) {
			assertTrue(((ItemBean) rows.getItemAtPosition(i)).getTitle().contains("美食"));
		}
	}

	@Test
	public void aWordWithNoMatchAndAnEmptyWordAreAnswered() throws Exception {
		KeywordSearchActivity search = searchPage();
		// With the field still empty, iv_search answers at once. A word with no match gets its
		// toast only after the server replies, hence the wait.
		search.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入关键词", toast());
		typeAndSearch(search, "没有这个词");
		waitFor("the answer", () -> toast().equals("没有相关数据!"));
	}

	@Test
	public void theShortcutsOpenTheHostsSubjectsAccountsAndAttitudes() throws Exception {
		KeywordSearchActivity search = searchPage();
		// Every shortcut is clicked on the same search page after the earlier pages have opened;
		// each next() takes the page just started. The hosts and subjects lists must each page
		// past ten rows before row 0 is tapped.
		search.findViewById(R.id.tv_zbk).performClick();
		ZBKListActivity hosts = (ZBKListActivity) next();
		ListView hostRows = paged(hosts);
		ClientDetailActivity host = (ClientDetailActivity) tapRow(hostRows, 0);
		assertEquals("1001", host.getIntent().getStringExtra("mediaid"));
		search.findViewById(R.id.tv_zt).performClick();
		SpecialListActivity subjects = (SpecialListActivity) next();
		SubjectActivity subject = (SubjectActivity) tapRow(paged(subjects), 0);
		assertEquals("301", subject.getIntent().getStringExtra("zjid"));
		search.findViewById(R.id.tv_zmt).performClick();
		assertTrue(next() instanceof DailyHaoListActivity);
		search.findViewById(R.id.tv_td).performClick();
		assertTrue(next() instanceof TabAttitudeActivity);
	}
}
