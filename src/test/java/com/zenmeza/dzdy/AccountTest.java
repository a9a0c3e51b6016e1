/*
 * Robolectric tests that drive the account screens through their views and then check both what
 * the app shows and what the test server stores. Most tests start on the 我的 screen, type into
 * fields with type and press buttons with performClick. Replies that come from the server are
 * awaited with waitFor, while checks made on the device are read from the toast at once. The login
 * form lives in a popup window, and registering and resetting the password open further activities
 * taken with next(). The id stored in the 'loginmsg' preferences tells logged in from logged out.
 */
package com.zenmeza.dzdy;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenmeza.dzdy.activity.AccountActivity;
import com.zenmeza.dzdy.activity.FindPwdActivity;
import com.zenmeza.dzdy.activity.RegisterActivity;
import com.zenmeza.dzdy.activity.SettingActivity;
import com.zenmeza.dzdy.host.AppTestCase;
import com.zenmeza.xingqudu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account: logging in, third-party sign-in, registering, resetting the password, logging out, the profile. */
public class AccountTest extends AppTestCase {

	/**
	 * Returns the empty string when no id is stored, so the tests compare against "" for the
	 * logged-out state.
	 */
	private static String storedId() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("loginmsg", 0).getString("id", "");
	}

	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Returns the latest popup window, which is taken to be the one the phone entry's click just
	 * opened.
	 */
	private static PopupWindow loginPopup(Activity mine) {
		mine.findViewById(R.id.ll_phone).performClick();
		return app().getLatestPopupWindow();
	}

	/**
	 * Fills both fields before pressing login, so each attempt replaces whatever the previous one
	 * typed.
	 */
	private static void login(View popup, String phone, String password) {
		type(popup, R.id.et_phone_num, phone);
		type(popup, R.id.et_pwd, password);
		popup.findViewById(R.id.btn_login).performClick();
	}

	private static String userShown(Activity mine) {
		return ((TextView) mine.findViewById(R.id.tv_user)).getText().toString();
	}

	@Test
	public void aPasswordLoginShowsTheUserAndAWrongOneIsRefused() throws Exception {
		final Activity mine = mine();
		PopupWindow popup = loginPopup(mine);
		View form = popup.getContentView();
		// Empty and malformed phone numbers are refused on the device, so their toasts are read at
		// once; the wrong password needs the server's answer and is awaited.
		login(form, "", "");
		assertEquals("手机号码不能为空!", toast());
		login(form, "12345", "1");
		assertEquals("手机号码不合法!", toast());
		login(form, "13800000002", "wrong");
		waitFor("the refusal", () -> toast().equals("手机号或密码错误"));
		login(form, "13800000002", "123456");
		// A successful login hides the popup, stores user id 1002 and shows the user block.
		waitFor("the user", () -> userShown(mine).equals("小红"));
		assertFalse(popup.isShowing());
		assertEquals("1002", storedId());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_user).getVisibility());
	}

	@Test
	public void thirdPartySignInReportsCancelled() throws Exception {
		Activity mine = mine();
		// The QQ entry on 我的 and the WeChat entry inside the popup both end in the failure toast,
		// with their dialog closed and no id stored.
		mine.findViewById(R.id.iv_qq).performClick();
		waitFor("the cancel", () -> toast().equals("第三方登录失败，请重新登录！"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		loginPopup(mine).getContentView().findViewById(R.id.iv_wechat).performClick();
		settle();
		assertEquals("第三方登录失败，请重新登录！", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", storedId());
		// Two calls with the same oauth_uid return the same userid, so repeated third-party
		// sign-ins map to one account.
		String first = server.call("oauthlogin", "oauth_uid", "qq-7", "open_name", "qq", "nickname", "Q").get("userid").getAsString();
		assertEquals(first, server.call("oauthlogin", "oauth_uid", "qq-7", "open_name", "qq").get("userid").getAsString());
	}

	@Test
	public void aNewAccountRegistersWithItsSmsCodeAndIsLoggedIn() throws Exception {
		loginPopup(mine()).getContentView().findViewById(R.id.tv_register).performClick();
		RegisterActivity register = (RegisterActivity) next();
		View form = register.getWindow().getDecorView();
		type(form, R.id.et_phone_num, "13800000001");
		// A phone number that is already registered is refused when a code is requested.
		register.findViewById(R.id.tv_time).performClick();
		waitFor("a taken phone refused", () -> toast().equals("该手机号已注册"));
		type(form, R.id.et_phone_num, "13911112222");
		register.findViewById(R.id.tv_time).performClick();
		waitFor("the code", () -> server.smsCode("13911112222") != null);
		type(form, R.id.et_pwd, "abc123");
		// The mismatched confirmation is caught on the device, so its toast is checked without
		// waiting.
		type(form, R.id.et_pwd_confirm, "abc124");
		type(form, R.id.et_code, server.smsCode("13911112222"));
		register.findViewById(R.id.tv_submit).performClick();
		assertEquals("密码和确认密码不一致!", toast());
		type(form, R.id.et_pwd_confirm, "abc123");
		// Picks a code sure to differ from the sent one: if the sent code is 000000 it types
		// 111111, otherwise 000000.
		type(form, R.id.et_code, "000000".equals(server.smsCode("13911112222")) ? "111111" : "000000");
		register.findViewById(R.id.tv_submit).performClick();
		waitFor("a wrong code refused", () -> toast().equals("验证码错误"));
		type(form, R.id.et_code, server.smsCode("13911112222"));
		register.findViewById(R.id.tv_submit).performClick();
		waitFor("the account", () -> !storedId().isEmpty());
		assertEquals("10001", server.call("applogin", "nameuser", "13911112222", "password", "abc123").get("statuses_code").getAsString());
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
		loginPopup(mine()).getContentView().findViewById(R.id.tv_find_pwd).performClick();
		FindPwdActivity reset = (FindPwdActivity) next();
		View form = reset.getWindow().getDecorView();
		type(form, R.id.et_phone_num, "13800000002");
		reset.findViewById(R.id.tv_time).performClick();
		waitFor("the code", () -> server.smsCode("13800000002") != null);
		type(form, R.id.et_pwd, "newpass");
		type(form, R.id.et_pwd_confirm, "newpass");
		type(form, R.id.et_code, server.smsCode("13800000002"));
		reset.findViewById(R.id.tv_submit).performClick();
		waitFor("the reset", () -> toast().equals("修改密码成功，请重新登录!"));
		assertEquals("10001", server.call("applogin", "nameuser", "13800000002", "password", "newpass").get("statuses_code").getAsString());
		// The old password now gets 10000, so the reset replaced it.
		assertEquals("10000", server.call("applogin", "nameuser", "13800000002", "password", "123456").get("statuses_code").getAsString());
	}

	@Test
	public void loggingOutShowsTheLoginEntriesAgain() throws Exception {
		loginAs("1002");
		Activity mine = mine();
		mine.findViewById(R.id.rl_setting).performClick();
		SettingActivity settings = (SettingActivity) next();
		settings.findViewById(R.id.ll_exit_login).performClick();
		assertEquals("退出成功", toast());
		assertEquals("", storedId());
		// A fresh MineActivity is built so that its layout reflects the now empty stored id.
		Robolectric.buildActivity(com.zenmeza.dzdy.activity.MineActivity.class).setup();
		Activity again = mine();
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_login).getVisibility());
	}

	@Test
	public void anEditedNicknameSignatureAndHeadPictureShowIn我的() throws Exception {
		loginAs("1002");
		final Activity mine = mine();
		waitFor("the user", () -> userShown(mine).equals("小红"));
		mine.findViewById(R.id.iv_user).performClick();
		AccountActivity account = (AccountActivity) next();
		View form = account.getWindow().getDecorView();
		// An empty nickname is refused on the device before anything is sent.
		type(form, R.id.et_nickname, "");
		account.findViewById(R.id.tv_submit).performClick();
		assertEquals("昵称不能为空!", toast());
		account.findViewById(R.id.iv_user).performClick();
		pickPicture(account);
		type(form, R.id.et_nickname, "红红");
		type(form, R.id.et_sign, "爱生活");
		// The head picture uploads while the form is being edited, and the form is only saved
		// after the server has counted exactly one upload.
		waitFor("the head picture", () -> server.uploadCount() == 1);
		settle();
		account.findViewById(R.id.tv_submit).performClick();
		waitFor("the save", () -> toast().equals("修改成功"));
		final Activity after = mine();
		waitFor("the new name", () -> userShown(after).equals("红红"));
		assertEquals("爱生活", ((TextView) after.findViewById(R.id.tv_introduce)).getText().toString());
		// The profile stores the uploaded copy's address, not the local file path.
		assertTrue(server.call("getuserinfo", "userid", "1002").get("headpic").getAsString().startsWith("http://upload."));
	}
}
