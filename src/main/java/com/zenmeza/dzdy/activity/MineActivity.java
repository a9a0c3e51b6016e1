/*
 * Shows the user's own profile page, switching between a logged-out layout with third-party login
 * icons and a logged-in layout with avatar, nickname, signature and balance. Login state is cached
 * in the "loginmsg" preferences. initLogin paints the views from that cache on each resume, and
 * when an id is stored and the network is up, getUserInfo fetches a fresh profile on a background
 * thread and posts it to handler. Third-party logins go through ShareSDK Platform objects; their
 * completion callbacks call HttpData.oauthLogin, handler (what 10) stores the returned userid and
 * guidkey and then calls getUserInfo, and its reply (what 200) is written back to preferences and
 * views. Failures and cancellations post what 0, which dismisses the progress dialog and shows a
 * toast.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.impl.CallBack;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.DeviceUtil;
import com.zenmeza.dzdy.tool.FileUtil;
import com.zenmeza.dzdy.tool.OptionsCircle;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.dzdy.view.LoginPopup;
import com.zenmeza.xingqudu.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import m.framework.utils.UIHandler;

public class MineActivity extends Activity implements View.OnClickListener,
		Handler.Callback, PlatformActionListener, CallBack {

	private static final String TAG = "MineActivity";
	/**
	 * Codes for handleMessage, which receives them through UIHandler; they are separate from the
	 * 0, 10 and 200 codes that the inner handler field switches on.
	 */
	private static final int MSG_USERID_FOUND = 101;
	private static final int MSG_LOGIN = 102;
	private static final int MSG_AUTH_CANCEL = 103;
	private static final int MSG_AUTH_ERROR = 104;
	private static final int MSG_AUTH_COMPLETE = 105;

	/**
	 * Built by getDevice as "brand-model" and sent with every getUserInfo request.
	 */
	String phoneName;
	String phoneBrand;
	String phoneModel;
	String deviceId;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Editor on prefs, created in initLogin; handler writes through it, so initLogin (run in
	 * onResume) must happen before any what-10 or what-200 message arrives.
	 */
	SharedPreferences.Editor editor;
	String platName;

	String m_headpic;
	String m_nick_name;
	private String introduce;
	String follow;
	String subcount;
	String fans;
	Platform mPlat;
	/**
	 * Time of the last back press that showed the exit toast; starts at 0, so the first back press
	 * always toasts.
	 */
	private long mExitTime;
	/**
	 * Filled only from a what-200 profile reply and forwarded to PersonDetailActivity; it stays
	 * null until one arrives.
	 */
	private String fxurl;

	/**
	 * Shown before a QZone, SinaWeibo or pending Wechat authorization and dismissed by handler on
	 * what 0 or 10.
	 */
	private ProgressDialog pdDialog;

	private ImageView rl_setting, iv_qq, iv_tecent_weibo, iv_sina;
	private LinearLayout ll_login, ll_user, ll_wechat, ll_phone, ll_qq,
			ll_sina;
	private LinearLayout ll_collect, ll_snippet, ll_info, rl_recommend,
			rl_share_app, ll_fabu;

	/**
	 * nickname comes from preferences or the third-party platform, nickName2 from the server
	 * profile; oname is the platform tag ("qq", "sinaweibo" or "wx_app") set in onClick just
	 * before authorization and sent to oauthLogin.
	 */
	private String headpic, nickname, nickName2,oname;
	private CircleImageView iv_user;
	private TextView tv_user, tv_before_login;
	/**
	 * Server user id; an empty value means logged out and gates most entries in onClick.
	 */
	private String id;
	String guidkey;
	/**
	 * sp is the "config" file holding the platform flag, token and oname; prefs is "loginmsg"
	 * holding the user profile and id.
	 */
	SharedPreferences sp;
	/**
	 * Loaded from prefs in initLogin; the QQ and WeChat icons start a login only while flag is
	 * false.
	 */
	private Boolean flag = false, flagLogin = false;
	private String oauth_access_token;
	private Bitmap bitmapPic;
	private Bitmap m_bitmapPic;
	private String sbid;
	private String sex;
	private TextView tv_introduce;
	SharedPreferences prefs;
	private RelativeLayout rl_main;
	private TextView tv_check;
	private RelativeLayout ll_live_person;
	private TextView tv_amount;
	private LinearLayout ll_jinbi;
	/**
	 * Request code for which onActivityResult refreshes the profile from the server.
	 */
	public final static int REQUEST = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_mine);
		pdDialog = new ProgressDialog(this);
		options = OptionsCircle.getListOptions();
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		prefs = getApplicationContext().getSharedPreferences("loginmsg",
				Activity.MODE_PRIVATE);
		context = getApplicationContext();
		// Device info is gathered once here; phoneName is then reused by every profile request.
		getDevice();
		// Must run in onCreate because onResume, which follows, calls initLogin and that writes to
		// the views looked up here.
		initView();
	}

	/**
	 * Any exception from DeviceUtil is swallowed, leaving the later fields null; each empty value
	 * is then replaced by a placeholder saying it was not obtained, so phoneName is never null.
	 * Example: brand "B" and model "M1" give "B-M1".
	 */
	private void getDevice() {
		try {
			deviceId = DeviceUtil.getDeviceId(this);
			phoneBrand = DeviceUtil.getPhoneBrand();
			phoneModel = DeviceUtil.getPhoneModel();
		} catch (Exception e) {
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "设备id未获取到";
		}
		if (TextUtils.isEmpty(phoneBrand)) {
			phoneBrand = "品牌未获取到";
		}
		if (TextUtils.isEmpty(phoneModel)) {
			phoneModel = "手机型号未获取到";
		}
		phoneName = phoneBrand + "-" + phoneModel;
	}

	@Override
	protected void onResume() {

		super.onResume();
		// initLogin reads the stored id into the field that getUserInfo's request sends.
		initLogin();
		// The server is asked only when online and a user id is stored; otherwise the page keeps
		// the cached values initLogin just showed.
		if (DeviceUtil.isNetworkConnected(getApplicationContext())) {
			if (!TextUtils.isEmpty(prefs.getString("id", ""))) {
				getUserInfo();

			}
		}

	}

	/**
	 * Repaints the page purely from the "loginmsg" cache, with no network call, and refreshes the
	 * id field that getUserInfo sends.
	 */
	private void initLogin() {

		editor = prefs.edit();
		flag = prefs.getBoolean("flag", flag);
		flagLogin = prefs.getBoolean("flagLogin", flagLogin);
		id = prefs.getString("id", "");
		nickname = prefs.getString("nickname", nickname);
		headpic = prefs.getString("headpic", headpic);
		guidkey = prefs.getString("guidkey", "");
		// This second read wins over the one above, so nickname ends up as the stored value or an
		// empty string.
		nickname = prefs.getString("nickname", "");
		fans = prefs.getString("fans", "");
		introduce = prefs.getString("introduce", "");
		follow = prefs.getString("follow", "");
		String mediatype = prefs.getString("mediatype", "");

		// Only mediatype "1" shows tv_check; any other value, including a missing one, hides it.
		if (mediatype.equals("1")) {
			tv_check.setVisibility(View.VISIBLE);
		} else {

			tv_check.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(nickname)) {
			tv_user.setText(nickname);
		}

		// An empty signature is replaced by a "lazy, left nothing" placeholder before being shown.
		if (TextUtils.isEmpty(introduce)) {
			introduce = "这个人很懒，什么也没有留下!";
		}
		tv_introduce.setText(introduce);
		// A stored id selects the logged-in layout: login icons hidden, user block shown. The
		// avatar load is wrapped so an image loader exception is only printed.
		if (!TextUtils.isEmpty(id)) {
			try {
				tv_before_login.setVisibility(View.GONE);
				tv_introduce.setVisibility(View.VISIBLE);
				imageLoader.displayImage(headpic, iv_user, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ll_wechat.setVisibility(View.GONE);
			ll_qq.setVisibility(View.GONE);
			ll_sina.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			ll_user.setVisibility(View.VISIBLE);
			tv_user.setText(nickname);
		} else {
			tv_before_login.setVisibility(View.VISIBLE);
			tv_introduce.setVisibility(View.GONE);
			ll_wechat.setVisibility(View.VISIBLE);
			ll_qq.setVisibility(View.VISIBLE);
			ll_sina.setVisibility(View.VISIBLE);
			ll_user.setVisibility(View.GONE);
			ll_login.setVisibility(View.VISIBLE);
		}
		// The 元 suffix is added only when an amount is stored; "12.5" shows "余额 12.5元", an empty
		// value shows "余额 ".
		String amount = prefs.getString("amount", "");
		if (TextUtils.isEmpty(amount)) {
			amount = "";
		} else {
			amount = amount + "元";
		}

		tv_amount.setText("余额 " + amount);

	}

	/**
	 * Looks up the views and registers this activity as click listener on the clickable icons and
	 * rows; the ll_wechat, ll_qq, ll_sina, ll_login and ll_user containers only have their
	 * visibility toggled.
	 */
	private void initView() {

		ll_jinbi = (LinearLayout) findViewById(R.id.ll_jinbi);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		ll_live_person = (RelativeLayout) findViewById(R.id.ll_live_person);
		tv_check = (TextView) findViewById(R.id.tv_check);

		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_before_login = (TextView) findViewById(R.id.tv_before_login);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		ll_user = (LinearLayout) findViewById(R.id.ll_user);
		ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_tecent_weibo = (ImageView) findViewById(R.id.iv_tecent_weibo);
		iv_sina = (ImageView) findViewById(R.id.iv_sina);
		iv_user = (CircleImageView) findViewById(R.id.iv_user);
		tv_user = (TextView) findViewById(R.id.tv_user);
		ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
		ll_snippet = (LinearLayout) findViewById(R.id.ll_snippet);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		rl_recommend = (LinearLayout) findViewById(R.id.rl_recommend);
		rl_share_app = (LinearLayout) findViewById(R.id.rl_share_app);
		ll_fabu = (LinearLayout) findViewById(R.id.ll_fabu);
		rl_setting = (ImageView) findViewById(R.id.rl_setting);

		iv_qq.setOnClickListener(this);
		iv_tecent_weibo.setOnClickListener(this);
		iv_sina.setOnClickListener(this);
		ll_collect.setOnClickListener(this);
		ll_snippet.setOnClickListener(this);
		ll_info.setOnClickListener(this);
		rl_recommend.setOnClickListener(this);
		rl_share_app.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		iv_user.setOnClickListener(this);

		ll_phone.setOnClickListener(this);
		ll_live_person.setOnClickListener(this);
		ll_jinbi.setOnClickListener(this);
		ll_fabu.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Routes clicks by view id; the user-specific entries check id and, when it is empty, show
		// a "please log in first" toast instead of opening a screen.
		switch (v.getId()) {
		case R.id.rl_setting:// 设置
			Intent settingIntent = new Intent(this, SettingActivity.class);
			startActivity(settingIntent);

			break;
		case R.id.iv_user:// 头像
			Intent intent = new Intent(this, AccountActivity.class);
			intent.putExtra("nickname", nickname);
			startActivity(intent);

			break;
		case R.id.ll_phone:
			// Opens LoginPopup over rl_main, filling the screen.
			LoginPopup menuWindow = new LoginPopup(MineActivity.this, true);
			menuWindow.showAtLocation((View) findViewById(R.id.rl_main), Gravity.FILL, 0, 0);
			break;
		case R.id.iv_qq:// QQ
			// oname is set before the authorization starts so the completion callback sends the
			// right tag.
			if (!flag) {
				oname="qq";
				startQQZone();
			}

			break;
		case R.id.iv_sina:// 新浪微博
			// Unlike the QQ and WeChat icons, this one is gated on an empty id rather than on
			// flag.
			if (TextUtils.isEmpty(id)) {
				oname="sinaweibo";
				startSinaWeibo();
			}

			break;
		case R.id.iv_tecent_weibo:// 微信

			// This icon starts the WeChat login, tagged "wx_app".
			if (!flag) {
				oname="wx_app";
				startWechat();
			}

			break;
		case R.id.ll_fabu:
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(MineActivity.this, "请先登录!");
			} else {
				Intent clientIntent = new Intent(this,
						PersonDetailActivity.class);
				clientIntent.putExtra("mediaid", id);
				clientIntent.putExtra("logo", headpic);
				// nickName2 and fxurl are only filled by a what-200 reply, so before the first
				// profile fetch they are passed as null.
				clientIntent.putExtra("username", nickName2);
				clientIntent.putExtra("fxurl", fxurl);
				clientIntent.putExtra("title", nickName2);
				clientIntent.putExtra("zhaiyao", introduce);
				clientIntent.putExtra("icon", headpic);
				startActivity(clientIntent);
			}

			break;
		case R.id.ll_jinbi:// 金币
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(getApplicationContext(), "请先登录!");
			} else {
				Intent jinIntent = new Intent();
				// Passes the raw stored amount string, without the 元 suffix added for display.
				jinIntent.putExtra("yue",
						prefs.getString("amount", ""));
				jinIntent.setClass(MineActivity.this, FundActivity.class);
				startActivity(jinIntent);
			}
			break;
		case R.id.ll_collect:// 收藏
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(MineActivity.this, "请先登录!");
				return;
			}
			Intent collectIntent = new Intent(MineActivity.this,
					CollectActivity.class);
			startActivity(collectIntent);
			break;
		case R.id.ll_snippet:// 关注
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(MineActivity.this, "请先登录!");
				return;
			}
			Intent snippetIntent = new Intent(MineActivity.this,
					AttentionActivity.class);
			startActivity(snippetIntent);
			break;
		case R.id.ll_live_person:// 直播客户
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(getApplicationContext(), "请先登录!");
				break;
			}
			Intent clientContent = new Intent(this, LiveClientActivity.class);
			startActivity(clientContent);
			break;
		case R.id.ll_info:// 消息
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(MineActivity.this, "请先登录!");
			} else {
				Intent smsIntent = new Intent(MineActivity.this,
						MySmsActivity2.class);
				startActivity(smsIntent);
			}

			break;
		case R.id.rl_recommend:// 推荐应用
			Intent appIntent = new Intent(this, AppRecommendActivity.class);
			startActivity(appIntent);
			break;
		case R.id.rl_share_app:// 分享应用
			showShare();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode + ":" + resultCode);
		// Only REQUEST triggers a refresh, whatever the result code; the request uses the id last
		// loaded by initLogin or set by handler.
		if (requestCode == REQUEST) {
			getUserInfo();
		}
	}

	@Override
	public void solve() {

		initLogin();
	}

	// 分享
	public void showShare() {
		// Builds a one-key share of the app download page in the classic theme and dialog mode;
		// disableSSOWhenAuthorize applies to any authorization the share needs.
		OnekeyShare oks = new OnekeyShare();
		String url = "http://www.app.example/appdownload.html";
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(com.lightsky.video.R.string.share));
		oks.setTitleUrl(url);
		oks.setText("最生鲜的汽车体验平台!");
		oks.setImageUrl("http://images.app.example/images/logo250.png");
		oks.setUrl(url);
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);

		oks.setVenueName(getString(R.string.app_name));
		oks.show(this);
	}

	// 微信
	private void startWechat() {
		// Records the platform flag "1" in config; no progress dialog here, since authorize2 shows
		// it only when an authorization request is actually made.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("platform", "1");
		editor.commit();
		authorize2(new Wechat(MineActivity.this));
	}

	// 新浪微博
	private void startSinaWeibo() {
		// Dialog first, then the flag "3", then the authorization through ThirdPartyLogin.
		pdDialog.show();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("platform", "3");
		editor.commit();
		authorizeSina(new SinaWeibo(context));
	}

	// qq空间
	private void startQQZone() {
		// Same as the Sina path but with flag "2" and SSOSetting(false) in authorize.
		pdDialog.show();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("platform", "2");
		editor.commit();
		authorize(new QZone(context));
	}

	private String getPlatform() {
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		String platFlag = sp.getString("platform", "");
		String platform;
		if (platFlag.equals("1")) {
			platform = QZone.NAME;
		} else if (platFlag.equals("2")) {
			platform = Wechat.NAME;
		} else {
			platform = SinaWeibo.NAME;
		}
		return platform;
	}

	/**
	 * If the platform already holds a session with a user id, the account is removed and nothing
	 * is requested; otherwise showUser(null) fetches the user's own info and ThirdPartyLogin
	 * receives the result.
	 */
	private void authorizeSina(Platform plat) {

		if (plat != null) {
			if (plat.isValid()) {
				String userId = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(userId)) {
					plat.removeAccount();
					return;
				}
			}
			plat.setPlatformActionListener(new ThirdPartyLogin());
			plat.SSOSetting(true);
			plat.showUser(null);
		}
	}

	private void authorize(Platform plat) {
		// Keeps the platform for later use; authorizeSina does not set this field.
		mPlat = plat;
		if (plat != null) {

			if (plat.isValid()) {
				String userid = plat.getDb().getUserId();
				if (!TextUtils.isEmpty(userid)) {
					plat.removeAccount();
					return;
				}
			}
			plat.setPlatformActionListener(new ThirdPartyLogin());
			plat.SSOSetting(false);
			plat.showUser(null);

		}
	}

	// 获取用户信息
	private void getUserInfo() {

		// Each call starts a new thread that sends id, "1" and phoneName; the raw reply is posted
		// as what 200 so parsing and view updates happen on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String StringResult = HttpData.getUserInfo(id, "1", phoneName);
				Message msg = new Message();
				msg.what = 200;
				msg.obj = StringResult;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/***
	 * 第三方和新浪微博登陆
	 */
	class ThirdPartyLogin implements Handler.Callback, View.OnClickListener,
			PlatformActionListener {

		/**
		 * Only the PlatformActionListener methods of this class do anything; these two are empty.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}

		@Override
		public void onClick(View v) {

		}

		/**
		 * Reads nickname, icon and user id from the platform's local store, saves token and oname
		 * into config, then calls requestData within this callback; any exception becomes a what-0
		 * failure message.
		 */
		@Override
		public void onComplete(Platform platform, int i,
				HashMap<String, Object> hashMap) {

			try {

				nickname = platform.getDb().get("nickname");
				headpic = platform.getDb().getUserIcon();
				oauth_access_token = platform.getDb().getUserId();
				
				Preference.setOname(oname);

				SharedPreferences.Editor editor = sp.edit();

				editor.putString("oauth_access_token", oauth_access_token);
				editor.commit();
				editor.putString("oname", oname);
				editor.commit();
				requestData(oauth_access_token, oname, nickname, headpic, "0");

			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}

		}

		/**
		 * Prints the cause and posts what 0, which dismisses the dialog and toasts a login
		 * failure.
		 */
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {

			throwable.printStackTrace();
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onCancel(Platform platform, int i) {

			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 网络访问结果回调
	 */
	private void requestData(String oauth_access_token, String oname,
			String nickname, String headpic, String gender) {
		String res = null;

		// Logs in with type "1", a fixed "0" gender and empty unionid and openid, unlike the
		// activity's own onComplete, which sends "2" with both ids; the reply goes to handler as
		// what 10.
		res = HttpData.oauthLogin("1", oauth_access_token, oname, nickname, headpic,
				"0", "", "");

		Message msg = new Message();
		msg.what = 10;
		msg.obj = res;
		handler.sendMessage(msg);

	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread; it handles 0
	 * (failure), 10 (oauth login reply) and 200 (profile reply).
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The null check lets a failure that arrives before any dialog use still show its
				// toast.
				if(pdDialog!=null){
					pdDialog.dismiss();
				}	
				
				ToastTools.showToast(getApplicationContext(), "第三方登录失败，请重新登录！");
				break;
			case 10:
				
				pdDialog.dismiss();
				String res = (String) msg.obj;

				String statuses_code = JSONUtil.resolveJson(res,
						"statuses_code");
				// Only statuses_code "10001" counts as success. Example: userid "u1" is stored in
				// Preference and prefs with guidkey, and getUserInfo then sends "u1".
				if (statuses_code.equals("10001")) {

					id = JSONUtil.resolveJson(res, "userid");
					
					Preference.setUserid(id);
				
					guidkey = JSONUtil.resolveJson(res, "guidkey");
					editor.putString("id", id);
					editor.putString("guidkey", guidkey);
					editor.commit();
					if (!TextUtils.isEmpty(id)) {
						getUserInfo();
					} else {
						System.out.println("没有登录");
						
					}
				} else {

					Toast.makeText(context, "未登录成功", Toast.LENGTH_SHORT).show();
				}
				break;
			// Copies every profile field into prefs so the next initLogin shows the same data
			// offline; the server's nick_name is stored under "nickname", replacing the
			// third-party one.
			case 200:
				String str = (String) msg.obj;
				
				nickName2 = JSONUtil.resolveJson(str, "nick_name");
				headpic = JSONUtil.resolveJson(str, "headpic");
				m_headpic = JSONUtil.resolveJson(str, "m_headpic");
				m_nick_name = JSONUtil.resolveJson(str, "m_name");
				subcount = JSONUtil.resolveJson(str, "subcount");
				follow = JSONUtil.resolveJson(str, "follow");
				fxurl = JSONUtil.resolveJson(str, "fxurl");
				fans = JSONUtil.resolveJson(str, "fans");
				introduce = JSONUtil.resolveJson(str, "sign");
				Preference.setPaypwd(JSONUtil.resolveJson(str, "paypwd"));
				editor.putString("amount", JSONUtil.resolveJson(str, "amount"));
				editor.putString("subcount", subcount);
				editor.putString("follow", follow);
				editor.putString("fans", fans);
				editor.putString("introduce", introduce);
				editor.putString("headpic", headpic);
				editor.putString("nickname", nickName2);
				editor.putString("m_nick_name", m_nick_name);
				editor.putString("m_headpic", m_headpic);
				editor.putString("mediatype",
						JSONUtil.resolveJson(str, "mediatype"));
				editor.putString("type",
						JSONUtil.resolveJson(str, "type"));
				editor.commit();
				tv_before_login.setVisibility(View.GONE);
				tv_introduce.setVisibility(View.VISIBLE);
				// Empty or non-"1" mediatype hides tv_check, matching initLogin.
				String mediatype = JSONUtil.resolveJson(str, "mediatype");

				if (TextUtils.isEmpty(mediatype)) {
					tv_check.setVisibility(View.GONE);
				} else if (mediatype.equals("1")) {
					tv_check.setVisibility(View.VISIBLE);
				} else {
					tv_check.setVisibility(View.GONE);

				}

				if (TextUtils.isEmpty(introduce)) {
					introduce = "这个人很懒，什么也没有留下!";
				}

				tv_introduce.setText(introduce);
				tv_user.setText(nickName2);
				imageLoader.displayImage(headpic, iv_user, options);
				ll_wechat.setVisibility(View.GONE);
				ll_qq.setVisibility(View.GONE);
				ll_sina.setVisibility(View.GONE);
				ll_login.setVisibility(View.GONE);
				ll_user.setVisibility(View.VISIBLE);
				
				
				// Here the suffix is appended unconditionally, so an empty amount shows "余额 元".
				tv_amount.setText("余额 " + JSONUtil.resolveJson(str, "amount")
						+ "元");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back needs two presses within 2000 ms to finish. Example: a press at 10000 ms toasts and
		// stores 10000; a press at 11500 gives 1500 and finishes; one at 12500 gives 2500 and
		// toasts again. The menu key is consumed with no action.
		boolean isBack;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if ((System.currentTimeMillis() - mExitTime) > 2000) {

				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				finish();

			}

			isBack = true;

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {


			isBack = true;

		} else {
			isBack = super.onKeyDown(keyCode, event);
		}

		return isBack;
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	// 判断网络是否可用
	public static boolean isNetworkAvailable(Context context) {
		// Returns true at the first network in CONNECTED state; a missing service, a null list or
		// no connected network all yield false.
		boolean netState = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			Log.i("NetWorkState", "Unavailabel");
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						Log.i("NetWorkState", "Availabel");
						netState = true;
						return netState;
					}
				}
			}
		}
		return netState;
	}

	// 其他登陆
	private void authorize2(Platform plat) {
		// An existing authorization with a user id only posts the found and logging-in toasts
		// through UIHandler; no HttpData call or dialog happens on that path.
		if (plat.isValid()) {
			// 如果授权就直接登录
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}

		// Otherwise the activity itself is the listener, so the result arrives in onComplete,
		// onError or onCancel below.
		pdDialog.show();

		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// 获取用户资料
		plat.showUser(null);
	}

	// 登录的具体实现
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		// Posts MSG_LOGIN with the platform name, which handleMessage formats into the logining
		// string.
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * UIHandler callback that shows one toast per code; unknown codes do nothing, and false is
	 * returned in every case.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		return false;
	}

	/**
	 * Listener for authorize2: stores nickname, openid and unionid in Preference and the token in
	 * config, then logs in with type "2" plus unionid and openid. This method has no try block, so
	 * an exception is not turned into a what-0 message.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		nickname = platform.getDb().get("nickname");
		headpic = platform.getDb().getUserIcon();
		oauth_access_token = platform.getDb().getUserId();

		Preference.setOname(oname);
		Preference.setWx_nickname(nickname);

		Preference.setWx_nickname(nickname);

		Preference.setOpenid(platform.getDb().get("openid"));
		
		Preference.setUnionid(platform.getDb().get("unionid"));
		
		
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("oauth_access_token", oauth_access_token);
		editor.commit();
		

		String res1 = HttpData.oauthLogin("2", oauth_access_token, oname, nickname,
				headpic, "0", platform.getDb().get("unionid"), platform.getDb().get("openid"));
		
		editor.putString("oname", oname);
		editor.commit();
		
		
		Message msg = new Message();
		msg.what = 10;
		msg.obj = res1;
		handler.sendMessage(msg);
		
	}

	public void onError(Platform platform, int action, Throwable t) {
		// Only a user-info action adds the auth error toast; what 0 is posted for every action so
		// the dialog closes.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
		handler.sendEmptyMessage(0);
	}

	public void onCancel(Platform platform, int action) {
		// As in onError, every cancel posts what 0, and a user-info cancel also toasts.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
		handler.sendEmptyMessage(0);
	}

	protected void onDestroy() {
		// Stops ShareSDK before the activity is torn down.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
	 private void saveCrashInfoToFile(HashMap<String, Object> res,String access) {
	        // 该文件存储在日志目录下
	        File file = new File(FileUtil.APP_LOG_PATH);
	        // 判断文件目录时候存在
	        if (!file.exists()) {
	            file.mkdirs();
	        }
	        file = new File(FileUtil.APP_LOG_PATH +"/aattqc.txt");
	        FileWriter fw = null;
	        try {
	            // 这里使用追加的方式，true表示继续在该文件后面写内容，false表示清除之前的内容再写入
	            // 通过FileWriter写入
	            fw = new FileWriter(file, true);
	            // 通过迭代器赋值
	            Iterator<Map.Entry<String, Object>> it = res.entrySet().iterator();

	            while (it.hasNext()) {
	                Map.Entry<String, Object> entry = it.next();
	                Object key = entry.getKey();
	                Object val = entry.getValue();
	                fw.write(key+":"+val.toString() + "\r\n");
	            }
	            fw.write(access);
	            fw.flush();

	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            if (fw != null) {
	                try {
	                    fw.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }

	 }
}
