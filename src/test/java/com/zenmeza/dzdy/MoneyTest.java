/*
 * Checks money flows against the test server. It covers grabbing an article's red packet and then
 * seeing who grabbed it, the guest prompt, and sending a packet in a live room, with its input
 * checks, that another user then grabs. It also covers withdrawing with an SMS code, a packet
 * running out, and sending a promoted packet from the assistant list. Balances are read from the
 * server with balance() rather than from the screens, so every amount assertion checks server
 * state. Tests that send money first go through loggedIn(); the assertions imply starting balances
 * of 20.00 for user 1002 and 100.00 for user 1001.
 */
package com.zenmeza.dzdy;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmeza.dzdy.activity.FundActivity;
import com.zenmeza.dzdy.activity.LiveDetailsActivity2;
import com.zenmeza.dzdy.activity.NewsDetailsWebActivity;
import com.zenmeza.dzdy.activity.RedpacketZhushouListActivity;
import com.zenmeza.dzdy.activity.SendAdRedpacketActivity;
import com.zenmeza.dzdy.activity.SendRedPacketActivity;
import com.zenmeza.dzdy.fragment.LiveFragment;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Money: grabbing and sending red packets, who grabbed, the balance and withdrawing. */
public class MoneyTest extends AppTestCase {

	/**
	 * Reads the user's amount from the server's getuserinfo answer as a two-decimal string, for
	 * example 20.00 plus a grabbed share.
	 */
	private String balance(String userid) {
		return server.call("getuserinfo", "userid", userid).get("amount").getAsString();
	}

	/**
	 * Waits for any popup to exist and returns the latest one; a popup left over from an earlier
	 * step would also satisfy the wait.
	 */
	private static PopupWindow popup() throws Exception {
		waitFor("a popup", () -> app().getLatestPopupWindow() != null);
		return app().getLatestPopupWindow();
	}

	/** Logs in through 我的, which stores the balance the money screens read. */
	private Activity loggedIn(String userid) throws Exception {
		loginAs(userid);
		Activity mine = mine();
		// The balance lands in the loginmsg preferences under amount, and an empty string there
		// means it has not been stored yet.
		waitFor("the balance", () -> org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("loginmsg", 0).getString("amount", "").length() > 0);
		return mine;
	}

	@Test
	public void aGrabTakesAShareOnceThenShowsWhoGrabbed() throws Exception {
		loginAs("1002");
		NewsDetailsWebActivity article = (NewsDetailsWebActivity) tapRow(homeFeed(), 2);
		article.findViewById(R.id.iv_redpacket).performClick();
		String amount = ((TextView) popup().getContentView().findViewById(R.id.tv_money)).getText().toString();
		// The share must be positive and is added to user 1002's 20.00, formatted to two decimals
		// to match the server's string.
		assertTrue(Double.parseDouble(amount) > 0);
		assertEquals(String.format("%.2f", 20 + Double.parseDouble(amount)), balance("1002"));
		app().getLatestPopupWindow().dismiss();
		// A second click on the same packet must not grab again; the popup turns into the grab
		// list, which the test recognises by its missing tv_money view.
		article.findViewById(R.id.iv_redpacket).performClick();
		waitFor("the grab list", () -> app().getLatestPopupWindow().getContentView().findViewById(R.id.tv_money) == null);
		View list = app().getLatestPopupWindow().getContentView();
		// Exactly one grab is listed, showing the amount from the first popup and the packet's
		// greeting.
		waitFor("who grabbed", () -> rows((ListView) list.findViewById(R.id.listView)) == 1);
		assertEquals(amount, ((TextView) list.findViewById(R.id.tv_person_amount)).getText().toString());
		assertEquals("新年快乐", ((TextView) list.findViewById(R.id.tv_description)).getText().toString());
	}

	@Test
	public void aGuestIsAskedToLogInToGrab() throws Exception {
		NewsDetailsWebActivity article = (NewsDetailsWebActivity) tapRow(homeFeed(), 2);
		article.findViewById(R.id.iv_redpacket).performClick();
		// For a guest, the popup holds a login button instead of an amount.
		assertTrue(popup().getContentView().findViewById(R.id.btn_login) != null);
	}

	@Test
	public void aPacketSentInALiveRoomIsGrabbedByAnother() throws Exception {
		loggedIn("1002");
		// Row 7 of the home feed opens a live room, and the test waits for its LiveFragment before
		// touching the room's views.
		LiveDetailsActivity2 room = (LiveDetailsActivity2) tapRow(homeFeed(), 7);
		waitFor("the room", () -> fragment(room, LiveFragment.class) != null);
		room.findViewById(R.id.iv_send_redpacket).performClick();
		SendRedPacketActivity send = (SendRedPacketActivity) next();
		EditText amount = (EditText) send.findViewById(R.id.et_amount);
		EditText count = (EditText) send.findViewById(R.id.et_num);
		// Each row gives an amount, a count and the refusal toast, tried in order on the same
		// form: empty amount, a lone dot, zero amount, zero count, 60000 over the 50000 limit,
		// 2000 over the 1000-packet limit, 5 spread over 1000 packets at 0.005 each (below one
		// cent), and 30 above user 1002's 20.00 balance.
		String[][] refused = {{"", "2", "红包金额或数量不能为空"}, {".", "2", "红包金额或数量不正确"}, {"0", "2", "金额不能为0"}, {"5", "0", "红包个数不能为0"},
				{"60000", "2", "金额不能超过5万"}, {"5", "2000", "红包个数不能超过1000个"}, {"5", "1000", "平均红包不能低于1分"},
				{"30", "2", "余额不足"}};
		for (String[] r : refused) {
			amount.setText(r[0]);
			count.setText(r[1]);
			send.findViewById(R.id.btn_send_redpacket).performClick();
			assertEquals(r[2], toast());
		}
		// A valid send of 10 as one packet leaves 20.00 − 10 = 10.00; with a single packet, user
		// 1001 grabs all of it and goes from 100.00 to 110.00.
		amount.setText("10");
		count.setText("1");
		send.findViewById(R.id.btn_send_redpacket).performClick();
		waitFor("the packet", () -> toast().equals("发送红包成功!"));
		assertEquals("10.00", balance("1002"));
		loginAs("1001");
		// Opens the same room row again, now as user 1001.
		LiveDetailsActivity2 other = (LiveDetailsActivity2) tapRow(homeFeed(), 7);
		waitFor("the room", () -> fragment(other, LiveFragment.class) != null);
		fragment(other, LiveFragment.class).getView().findViewById(R.id.iv_redpacket).performClick();
		assertEquals("10.00", ((TextView) popup().getContentView().findViewById(R.id.tv_money)).getText().toString());
		assertEquals("110.00", balance("1001"));
	}

	@Test
	public void aWithdrawalNeedsTheSmsCodeAndLowersTheBalance() throws Exception {
		// Opens the fund screen from the profile's ll_jinbi entry once the balance has been
		// stored.
		loggedIn("1001").findViewById(R.id.ll_jinbi).performClick();
		FundActivity fund = (FundActivity) next();
		assertEquals("100.00元", ((TextView) fund.findViewById(R.id.tv_amount)).getText().toString());
		((EditText) fund.findViewById(R.id.et_username)).setText("小明");
		((EditText) fund.findViewById(R.id.et_bank_num)).setText("6222000011112222");
		((EditText) fund.findViewById(R.id.et_bank_info)).setText("工商银行");
		((EditText) fund.findViewById(R.id.et_phone_num)).setText("13800000001");
		((EditText) fund.findViewById(R.id.et_code)).setText("000000");
		((EditText) fund.findViewById(R.id.et_amount)).setText(".");
		// A lone dot is refused as an amount.
		fund.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的金额!", toast());
		((EditText) fund.findViewById(R.id.et_amount)).setText("150");
		fund.findViewById(R.id.btn_submit).performClick();
		// 150 is above the 100.00 balance.
		assertEquals("提现金额不能大于余额", toast());
		((EditText) fund.findViewById(R.id.et_amount)).setText("30");
		// tv_time requests an SMS code, and the form still holds 000000, which the server refuses
		// once a real code exists.
		fund.findViewById(R.id.tv_time).performClick();
		waitFor("the code", () -> server.smsCode("13800000001") != null);
		fund.findViewById(R.id.btn_submit).performClick();
		waitFor("a wrong code refused", () -> toast().equals("验证码错误"));
		((EditText) fund.findViewById(R.id.et_code)).setText(server.smsCode("13800000001"));
		fund.findViewById(R.id.btn_submit).performClick();
		waitFor("the withdrawal", () -> toast().equals("提交成功!"));
		// Withdrawing 30 from 100.00 leaves 70.00, and no HttpData log line may contain the card
		// number.
		assertEquals("70.00", balance("1001"));
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("HttpData").stream().noneMatch(l -> l.msg.contains("6222000011112222")));
	}

	@Test
	public void anEmptyPacketAnswersWithTheGrabList() throws Exception {
		// Four users grab article 701's packet straight through the server, and a fifth grab gets
		// -1.00.
		for (String user : new String[]{"1001", "2001", "2002", "2003"}) {
			server.call("redpacket", "articleid", "701", "userid", user);
		}
		assertEquals("-1.00", server.call("redpacket", "articleid", "701", "userid", "1002").get("amount").getAsString());
		double total = 0;
		for (com.google.gson.JsonElement grab : server.call("redpacketdetail", "articleid", "701", "page", "1")
				.getAsJsonObject("data").getAsJsonArray("details")) {
			total += grab.getAsJsonObject().get("amount").getAsDouble();
		}
		// The four recorded shares add up to 8.00, within 0.001.
		assertEquals(8.00, total, 0.001);
	}

	@Test
	public void theAssistantListsPromotedPacketsAndSendsOne() throws Exception {
		loggedIn("1001");
		ListView feed = homeFeed();
		((View) feed.getParent().getParent()).findViewById(R.id.iv_redpacket_zhushou).performClick();
		// The assistant, opened from the home feed's iv_redpacket_zhushou, lists one promoted
		// article.
		RedpacketZhushouListActivity assistant = (RedpacketZhushouListActivity) next();
		final ListView rows = (ListView) assistant.findViewById(R.id.listView);
		waitFor("the promoted articles", () -> rows(rows) == 1);
		assistant.findViewById(R.id.iv_edit).performClick();
		SendAdRedpacketActivity send = (SendAdRedpacketActivity) next();
		((EditText) send.findViewById(R.id.et_content)).setText("新店开业");
		((EditText) send.findViewById(R.id.et_amount)).setText("20");
		((EditText) send.findViewById(R.id.et_num)).setText("4");
		// Sends 20 split into 4 packets with the text 新店开业.
		send.findViewById(R.id.btn_send_redpacket).performClick();
		waitFor("the promotion", () -> toast().equals("发表成功"));
		// User 1001 pays 20 of 100.00, leaving 80.00, and the text appears on page 1 of the
		// server's promoted packet list.
		assertEquals("80.00", balance("1001"));
		assertNotEquals(-1, server.call("getRedpacketList", "page", "1").toString().indexOf("新店开业"));
	}
}
