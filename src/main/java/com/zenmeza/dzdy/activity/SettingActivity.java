/*
 * Settings screen that shows and clears a "ttqc" cache folder on external storage, opens web pages
 * and other screens, checks for updates and logs the user out. The "loginmsg" preferences decide
 * whether the logout row is shown, and logging out clears them. The "platform" flag in "config"
 * picks which ShareSDK account is removed. The update check runs in an AsyncTask that compares the
 * server's version with the local versionCode and offers the returned URL.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.Preference;
import com.zenmeza.dzdy.tool.SelectPicPopup;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.xingqudu.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 *设置
 *
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_clean;
	private RelativeLayout rl_story;
	private RelativeLayout rl_about;
	private RelativeLayout rl_idea;
	private RelativeLayout rl_statement;
	private RelativeLayout rl_check_update;
	private ImageView iv_back;

	private String MEDIA_PLATFORM_URL = "http://m.portal.example/jieshao.html";
	private String MIAN_ZE_URL = "http://www.portal.example/mianzhe.html";
	private String ABOUT_OUR = "http://www.portal.example/about.html";

	private TextView tv_cache;

	private LinearLayout ll_exit_login;

	SharedPreferences sp;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is what the VersionAsync toasts use.
		context = this;
		setContentView(R.layout.activity_settting);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		prefs = getApplicationContext().getSharedPreferences("loginmsg",
				MODE_PRIVATE);
		editor = prefs.edit();
		id = prefs.getString("id", "");
		initView();

	}

	private void initView() {
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		// This runs right after tv_cache is bound, because setFileTrueSize writes into it.
		setFileTrueSize();
		ll_exit_login = (LinearLayout) findViewById(R.id.ll_exit_login);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
		rl_story = (RelativeLayout) findViewById(R.id.rl_story);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_idea = (RelativeLayout) findViewById(R.id.rl_idea);
		rl_statement = (RelativeLayout) findViewById(R.id.rl_statement);
		rl_check_update = (RelativeLayout) findViewById(R.id.rl_check_update);
		rl_clean.setOnClickListener(this);
		rl_story.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_idea.setOnClickListener(this);
		rl_statement.setOnClickListener(this);
		rl_check_update.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		ll_exit_login.setOnClickListener(this);

		// The logout row appears only when a user id is stored.
		if (TextUtils.isEmpty(id)) {
			ll_exit_login.setVisibility(View.GONE);
		} else {
			ll_exit_login.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_clean:
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/ttqc";
			// Deletion runs on a background thread, so "0 MB" is shown at once without waiting for
			// it to finish.
			delAllFile(path);
			tv_cache.setText("0 MB");
			Toast.makeText(getApplicationContext(), "清除成功", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.rl_story:
			menuWindow = new SelectPicPopup(this);
			menuWindow.showAtLocation((View) findViewById(R.id.ll_main),
					Gravity.FILL, 0, 0);
			break;

		case R.id.rl_about:
			Intent aboutIntent = new Intent(this, SettingWebView.class);
			aboutIntent.putExtra("url", ABOUT_OUR);
			aboutIntent.putExtra("title", "关于我们");
			startActivity(aboutIntent);
			break;
		case R.id.rl_idea:
			it = new Intent(this, OpinionActivity.class);
			startActivity(it);
			break;
		case R.id.rl_statement:
			Intent intentStatement = new Intent(this, SettingWebView.class);
			intentStatement.putExtra("url", MIAN_ZE_URL);
			intentStatement.putExtra("title", "免责声明");
			startActivity(intentStatement);
			break;

		case R.id.rl_check_update:
			checkVersion();
			break;

		case R.id.ll_exit_login:
			exitLogin();
			// The row is hidden because exitLogin has just cleared the stored id.
			ll_exit_login.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	private void exitLogin() {
		// clear() drops every key in "loginmsg", including "id" and "amount".
		editor.clear().commit();
		Preference.setUserid("");

		// The account removed belongs to whichever platform getPlatform resolves from the saved
		// flag.
		Platform plat = ShareSDK.getPlatform(SettingActivity.this, getPlatform());
		plat.removeAccount();
		ToastTools.showToast(SettingActivity.this, "退出成功");
	}

	private String getPlatform() {
		sp = getSharedPreferences("config", MODE_PRIVATE);
		String platFlag = sp.getString("platform", "");
		String platform;
		// "1" maps to Wechat and "2" to QZone; any other value, including a missing key read as
		// "", maps to SinaWeibo.
		if (platFlag.equals("1")) {
			platform = Wechat.NAME;
		} else if (platFlag.equals("2")) {
			platform = QZone.NAME;
		} else {
			platform = SinaWeibo.NAME;
		}
		return platform;
	}

	// 这个是计算文件夹的大小
	public void setFileTrueSize() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		String path = sdcardDir.getPath() + "/ttqc";
		File folder = new File(path);
		try {
			// If the folder does not exist, listFiles returns null and the loop throws. The catch
			// then leaves tv_cache showing its layout text.
			long folderSize = getFolderSize(folder);

			String resultString = setFileSize(folderSize);
			tv_cache.setText(resultString);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 这个是格式化文件大小的代码
	public static String setFileSize(long f) {
		String filesizestring = null;
		DecimalFormat df = new DecimalFormat("###.##");
		// Sizes under 1 MB are shown in KB, larger ones in MB, with up to two decimals. Examples:
		// 512000 bytes is 0.49 MB, so it shows as "500 KB"; 1600000 bytes is about 1.526 MB and
		// shows as "1.53 MB".
		float f_mb = (float) f / (1024 * 1024);

		if (f_mb < 1) {
			float f_kb = (float) f / 1024;
			filesizestring = df.format(f_kb) + " KB";
		} else {
			filesizestring = df.format(f_mb) + " MB";
		}

		return filesizestring;
	}

	// 这里开始计算文件夹的大小的代码
	public static long getFolderSize(File file) throws Exception {
		// Adds up file lengths recursively through subdirectories; directories themselves add
		// nothing.
		long size = 0;
		File[] fileList = file.listFiles();
		for (int i = 0; i < fileList.length; i++) {

			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;



	}

	// 这个是清除缓存的代码
	public void delAllFile(final String path) {
		// Every call starts its own thread, and each subdirectory found recurses into a further
		// call and thread. Only files are deleted, so the directory tree itself remains.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				File file = new File(path);
				if (!file.exists())
					return;
				if (!file.isDirectory())
					return;
				String[] tempList = file.list();
				File temp = null;
				for (int i = 0; i < tempList.length; i++) {
					// Adds a separator only when path lacks a trailing one, so child paths never
					// get a doubled separator.
					if (path.endsWith(File.separator)) {
						temp = new File(path + tempList[i]);
					} else {
						temp = new File(path + File.separator + tempList[i]);
					}
					if (temp.isFile()) {
						temp.delete();
					}
					if (temp.isDirectory()) {
						delAllFile(path + "/" + tempList[i]);
					}
				}

				
			}
		}).start();
		
	}


	// -----------------------------version
	// update------------------------------------
	private String version;
	private String urlRec;

	Context context = SettingActivity.this;

	/**
	 * Each click starts a new task: doInBackground fetches on a worker thread, and onPostExecute
	 * handles the result on the UI thread.
	 */
	public void checkVersion() {
		VersionAsync mAsync = new VersionAsync();
		mAsync.execute();
	}

	public class VersionAsync extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return HttpData.version();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty reply or the string "404" is reported as a network error.
			if (!TextUtils.isEmpty(result) && !result.equals("404")) {
				version = JSONUtil.resolveJson(result, "version");
				// The server's version string is read as a float and compared with the integer
				// versionCode. Only a strictly greater value offers the update; for example, "3"
				// against local 2 shows the dialog.
				float versionName = Float.parseFloat(version);
				float localVersionName = getVersion();
				urlRec = JSONUtil.resolveJson(result, "url");
				if (versionName > localVersionName) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							SettingActivity.this);
					alert.setTitle("软件升级")
							.setMessage("发现新版本,建议立即更新使用.")
							.setPositiveButton("更新",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// With an empty URL, pressing the button only closes
											// the dialog.
											if (!urlRec.equals("")) {
												Uri uri = Uri.parse(urlRec);
												Intent it = new Intent(
														Intent.ACTION_VIEW, uri);
												startActivity(it);
											}

										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

										}
									});
					alert.create().show();

				} else {
					ToastTools.showToast(context, "当前已是最新版本");
				}
			} else {
				ToastTools.showToast(context, "网络异常!");
			}
		}

	}

	/**
	 * 获取本地软件版本号
	 */
	private int getVersion() {
		// The code stays 0 if the package lookup fails, so any positive server version then counts
		// as newer.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// -----------------------------version update------------------------------//
	SelectPicPopup menuWindow;

}
