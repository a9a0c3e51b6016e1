/*
 * Hosts the root screen as four tabs, each running its own activity, and swaps each tab icon
 * between its pressed and normal picture whenever the selection changes. On creation it requests
 * permissions through PermissionUtils, and the results return through onRequestPermissionsResult
 * to the mPermissionGrant callback. VersionAsync fetches version data off the main thread and
 * hands it to checkVersion. checkVersion compares it with the installed version and, if the remote
 * one is higher, offers a dialog that opens the download URL. A receiver for
 * MESSAGE_RECEIVED_ACTION is also registered.
 */
package com.zenmeza.dzdy.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.xingqudu.R;

public class MainTabActivity extends TabActivity {
	private String version;
	private String urlRec;
	public static boolean isForeground = false;
	/**
	 * Action string the receiver filters on; a sender must use the same value to reach it.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	private TabHost mTabHost;
	ImageView iv_icon;
	TextView tv_title;
	private long mExitTime;// 记录时间
	private MessageReceiver mMessageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.main_main);
		// The permission request below passes mPermissionGrant, which is set by a field
		// initializer, so it is already non-null here even though it is declared further down.
		super.onCreate(savedInstanceState);
		/**
		 * 权限申请
		 */
		PermissionUtils.requestMultiPermissions(this, mPermissionGrant);

		// The order tabs are added in fixes the indices 0 to 3 that updateTab relies on. Each
		// tab's content is a separate activity launched by the TabHost.
		mTabHost = getTabHost();
		// 推荐模块
		TabHost.TabSpec tabSpecMessage = mTabHost.newTabSpec("推荐");
		tabSpecMessage.setIndicator(getTabView(R.drawable.tab_tj_normal, "推荐"));
		Intent intentMessage = new Intent(this, MessageActivity.class);
		tabSpecMessage.setContent(intentMessage);
		mTabHost.addTab(tabSpecMessage);
		// 视频模块
		TabHost.TabSpec tabSpecClient = mTabHost.newTabSpec("视频");
		tabSpecClient.setIndicator(getTabView(R.drawable.tab_xc_normal, "视频"));
		Intent intentClient = new Intent(this, TabLiveActivity.class);
		tabSpecClient.setContent(intentClient);
		mTabHost.addTab(tabSpecClient);
		// 动态模块
		TabHost.TabSpec tabSpFuncar = mTabHost.newTabSpec("动态");
		tabSpFuncar.setIndicator(getTabView(R.drawable.tab_sy_normal, "动态"));
		Intent intentFunCar = new Intent(this, TabChoicenessActivity.class);
		tabSpFuncar.setContent(intentFunCar);
		mTabHost.addTab(tabSpFuncar);
		// 个人中心模块
		TabHost.TabSpec tabSpMine = mTabHost.newTabSpec("我的");
		tabSpMine.setIndicator(getTabView(R.drawable.tab_mine_normal, "我的"));
		Intent intentMine = new Intent(this, MineActivity.class);
		tabSpMine.setContent(intentMine);
		mTabHost.addTab(tabSpMine);
		/******************* 图标的设置 *********************/
		updateTab(mTabHost);

		// Each change reapplies all four icons, so only the new current tab shows its pressed
		// picture.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {

				updateTab(mTabHost);
			}
		});
		// The update check and the push receiver of the root screen.
		new VersionAsync().execute();
		registerMessageReceiver();
	}

	/**
	 * Inflates a new indicator each call; iv_icon and tv_title end up pointing at the last tab's
	 * views.
	 */
	private View getTabView(int idDrawable, String text) {
		View view = View.inflate(this, R.layout.tab_main_nav, null);
		iv_icon = (ImageView) view.findViewById(R.id.ivIcon);
		tv_title = (TextView) view.findViewById(R.id.tvTitle);
		iv_icon.setImageResource(idDrawable);
		tv_title.setText(text);
		return view;
	}

	/**
	 * Sets the current tab's icon to its pressed picture and the other three to normal. For
	 * example, current tab 2 gives tab_sy_pressed at index 2 and normal icons at 0, 1 and 3. Each
	 * loop pass applies the same result, and the fixed child indices 0 to 3 need four tabs to
	 * exist.
	 */
	private void updateTab(final TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			if (tabHost.getCurrentTab() == 0) {// 推荐
				((ImageView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.ivIcon)).setImageResource(R.drawable.tab_tj_pressed);
				
			} else {
				((ImageView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.ivIcon)).setImageResource(R.drawable.tab_tj_normal);
				
			}
			if (tabHost.getCurrentTab() == 1) {// 视频
				((ImageView) mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.ivIcon)).setImageResource(R.drawable.tab_xc_pressed);
				
			} else {
				((ImageView) mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.ivIcon)).setImageResource(R.drawable.tab_xc_normal);
				
			}
			if (tabHost.getCurrentTab() == 2) {// 动态
				((ImageView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.ivIcon)).setImageResource(R.drawable.tab_sy_pressed);
				
			} else {
				((ImageView) mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.ivIcon)).setImageResource(R.drawable.tab_sy_normal);
				
			}
			if (tabHost.getCurrentTab() == 3) {// 我的
				((ImageView) mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.ivIcon)).setImageResource(R.drawable.tab_mine_pressed);
				
			} else {
				((ImageView) mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.ivIcon)).setImageResource(R.drawable.tab_mine_normal);
				
			}
			
		}
	}

	/**
	 * 版本检查
	 */
	public void checkVersion(String str) {
		try {
			// 获取版本号
			version = JSONUtil.resolveJson(str, "version");
			// Versions compare part by part, so "1.10" is above "1.9" and "1.0.1" above "1.0".
			String[] recvnumber = version.split("\\.");
			String[] localversion = getVersion().split("\\.");// 本机
			int newer = 0;
			// The loop stops at the first part that differs and counts a missing part as 0. For
			// example, remote "2.0" against local "1.9.9" stops at i = 0 with newer = 1, while
			// equal versions leave newer at 0 and show no dialog.
			for (int i = 0; newer == 0 && i < Math.max(recvnumber.length, localversion.length); i++) {
				// A part that is not a plain integer makes parseInt throw; the catch below prints
				// the stack trace and no dialog appears.
				newer = Integer.parseInt(i < recvnumber.length ? recvnumber[i] : "0")
						- Integer.parseInt(i < localversion.length ? localversion[i] : "0");
			}
			// Kept in a field so the dialog's update button can read it later.
			urlRec = JSONUtil.resolveJson(str, "url");

			if (newer > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.")
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// With an empty URL the update button only closes the dialog.
								if (!urlRec.equals("")) {
									Uri uri = Uri.parse(urlRec);
									Intent it = new Intent(Intent.ACTION_VIEW,
											uri);
									startActivity(it);
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				android.app.AlertDialog ad = builder.create();
				ad.show();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The request runs in doInBackground off the main thread, and checkVersion runs in
	 * onPostExecute on the main thread, where the dialog can be built.
	 */
	public class VersionAsync extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// 请求最新版本信息
			String str = HttpData.version();
			return str;

		}

		@Override
		protected void onPostExecute(String str) {
			checkVersion(str);
		}

	}
	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersion() {
		// Stays "" if the package lookup fails, which makes parseInt in checkVersion throw.
		String versionName = "";
		try {
			// Flag 0 asks for the basic package info, which includes versionName.
			PackageInfo info = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Only broadcasts with MESSAGE_RECEIVED_ACTION pass this filter. The high priority matters
	 * only for ordering among receivers of ordered broadcasts.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the message and extras strings from the broadcast under KEY_MESSAGE and
			// KEY_EXTRAS.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String message = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + message + "\n");
			}
		}
	}
	/**
	 * 添加权限回调函数
	 */
	private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {
			// Request codes 0 to 8 each map to one permission's toast; any other code shows
			// nothing.
			switch (requestCode) {
			case 0:
				Toast.makeText(MainTabActivity.this,
						"Result Permission Grant CODE_RECORD_AUDIO",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(MainTabActivity.this,
						"Result Permission Grant CODE_GET_ACCOUNTS",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(MainTabActivity.this,
						"Result Permission Grant CODE_READ_PHONE_STATE",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(MainTabActivity.this,
						"Result Permission Grant CODE_CALL_PHONE",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(MainTabActivity.this,
						"Result Permission Grant CODE_CAMERA",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(MainTabActivity.this,
						"Result Permission Grant CODE_ACCESS_FINE_LOCATION",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(
						MainTabActivity.this,
						"Result Permission Grant CODE_ACCESS_COARSE_LOCATION",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(MainTabActivity.this,
						"Result Permission Grant CODE_READ_EXTERNAL_STORAGE",
						Toast.LENGTH_SHORT).show();
				break;
			case 8:
				Toast.makeText(MainTabActivity.this,
						"Result Permission Grant CODE_WRITE_EXTERNAL_STORAGE",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Passes the system's result to PermissionUtils together with mPermissionGrant, so grants can
	 * reach that callback.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		PermissionUtils.requestPermissionsResult(this, requestCode,
				permissions, grantResults, mPermissionGrant);
	}
}
