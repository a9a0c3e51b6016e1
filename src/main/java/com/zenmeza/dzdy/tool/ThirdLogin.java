/*
 * startQQ, startSina and startWechat remember the platform name and ask the share library for the
 * user's profile. onComplete sends the platform ids and profile to the server on a background
 * thread, then on the main thread stores userid and guidkey and calls getUserInfo, which fetches
 * the profile on another thread and writes it into "loginmsg" on the main thread. Cancel or error
 * closes the progress dialog with a toast. oname and pdDialog hold only the latest login, so one
 * instance serves one login at a time.
 */
package com.zenmeza.dzdy.tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.impl.CallBack;
import com.zenmeza.dzdy.model.HttpData;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Signs a user in through QQ, Weibo or WeChat, and loads a signed-in user's profile into the
 * "loginmsg" preferences. With flag set, the host (a CallBack) is told once the profile is stored.
 */
public class ThirdLogin implements PlatformActionListener {

	/**
	 * Must implement CallBack when flag is true, since getUserInfo casts it.
	 */
	private Context context;
	/**
	 * Whether the host is told through CallBack.solve once the profile is stored.
	 */
	private boolean flag;
	/**
	 * The platform name of the login under way, sent to the server and saved with
	 * Preference.setOname.
	 */
	private String oname;
	/**
	 * Created in authorize; onComplete and failed dismiss it, so they need authorize to have run
	 * first.
	 */
	private ProgressDialog pdDialog;
	/**
	 * Tied to the main looper, so the dialog, the toasts and the host callback run on the UI
	 * thread whichever thread posts.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private SharedPreferences prefs;

	public ThirdLogin(Context context, boolean flag) {
		this.context = context;
		this.flag = flag;
		prefs = context.getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
	}

	public void startQQ() {
		authorize(new QZone(context), "qq");
	}

	public void startSina() {
		authorize(new SinaWeibo(context), "sinaweibo");
	}

	public void startWechat() {
		authorize(new Wechat(context), "wx_app");
	}

	private void authorize(Platform plat, String oname) {
		this.oname = oname;
		pdDialog = new ProgressDialog(context);
		pdDialog.show();
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		// showUser(null) asks for the authorized user's own profile; the answer comes to
		// onComplete, onError or onCancel.
		plat.showUser(null);
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		// Saved before the server answers, so it stays stored even when the login then fails.
		Preference.setOname(oname);
		// Read from the platform's local store of the authorized account before the network thread
		// starts.
		final String nickname = platform.getDb().get("nickname");
		final String headpic = platform.getDb().getUserIcon();
		final String openid = platform.getDb().getUserId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// openid here is the platform's user id; the last two arguments are the stored
				// unionid and openid values, which a platform may lack.
				final String response = HttpData.oauthLogin("1", openid, oname, nickname, headpic, "0",
						platform.getDb().get("unionid"), platform.getDb().get("openid"));
				handler.post(new Runnable() {
					@Override
					public void run() {
						pdDialog.dismiss();
						// Any reply not carrying "10001", a failed request included, takes the
						// toast branch.
						if (JSONUtil.resolveJson(response, "statuses_code").equals("10001")) {
							String userid = JSONUtil.resolveJson(response, "userid");
							// userid is kept both as "id" in loginmsg and in Preference; guidkey
							// only in loginmsg.
							prefs.edit().putString("id", userid)
									.putString("guidkey", JSONUtil.resolveJson(response, "guidkey")).commit();
							Preference.setUserid(userid);
							// Runs only after success, so the profile is fetched for a userid
							// already stored.
							getUserInfo(userid);
						} else {
							ToastTools.showToast(context, "第三方登录失败，请重新登录！");
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// onError and onCancel end the same way.
		failed();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		failed();
	}

	private void failed() {
		// Posted to the main thread because the dialog and the toast need it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				pdDialog.dismiss();
				ToastTools.showToast(context, "第三方登录失败，请重新登录！");
			}
		});
	}

	/** Loads the user's profile and balance into "loginmsg", as 我的 shows them. */
	public void getUserInfo(final String userid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The last argument is the device's brand and model joined by "-".
				final String str = HttpData.getUserInfo(userid, "1",
						DeviceUtil.getPhoneBrand() + "-" + DeviceUtil.getPhoneModel());
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A reply with no statuses_code leaves the stored values as they were and
						// never calls the host; any code at all, not only "10001", is stored.
						if (TextUtils.isEmpty(JSONUtil.resolveJson(str, "statuses_code"))) {
							return;
						}
						// paypwd goes to the "user" preferences, the rest to "loginmsg".
						Preference.setPaypwd(JSONUtil.resolveJson(str, "paypwd"));
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("amount", JSONUtil.resolveJson(str, "amount"));
						editor.putString("subcount", JSONUtil.resolveJson(str, "subcount"));
						editor.putString("follow", JSONUtil.resolveJson(str, "follow"));
						editor.putString("fans", JSONUtil.resolveJson(str, "fans"));
						// Some keys differ from the reply's: sign is stored as introduce,
						// nick_name as nickname, m_name as m_nick_name.
						editor.putString("introduce", JSONUtil.resolveJson(str, "sign"));
						editor.putString("headpic", JSONUtil.resolveJson(str, "headpic"));
						editor.putString("nickname", JSONUtil.resolveJson(str, "nick_name"));
						editor.putString("m_nick_name", JSONUtil.resolveJson(str, "m_name"));
						editor.putString("m_headpic", JSONUtil.resolveJson(str, "m_headpic"));
						editor.putString("mediatype", JSONUtil.resolveJson(str, "mediatype"));
						editor.putString("type", JSONUtil.resolveJson(str, "type"));
						// One commit for all eleven values, so readers see them together.
						editor.commit();
						// With flag false the profile is stored silently.
						if (flag) {
							((CallBack) context).solve();
						}
					}
				});
			}
		}).start();
	}
}
