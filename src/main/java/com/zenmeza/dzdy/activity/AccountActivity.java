/*
 * Edits the logged-in user's profile. The screen is filled from the "loginmsg" preferences and the
 * "nickname" extra; tapping the picture opens the image picker, and a chosen image is uploaded
 * before its returned url replaces headpic. Submitting sends headpic, the trimmed nickname and
 * signature and the stored id on a worker thread. Only a reply with statuses_code "10001" writes
 * the three values back to the preferences, sets RESULT_OK and closes. headpic is shared by the
 * upload callback and save, so saving before an upload finishes sends the earlier picture url.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.OptionsCircle;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.dzdy.view.CircleImageView;
import com.zenmeza.xingqudu.R;

/**
 * The user's profile: the head picture (tap to choose a new one, which is uploaded), nickname
 * ("nickname") and signature, saved together.
 */
public class AccountActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to the picker's answer.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;

	private CircleImageView iv_user;
	private EditText et_nickname, et_sign;
	private SharedPreferences prefs;
	/**
	 * Picture url that save sends; it starts as the stored one and is replaced only by a finished
	 * upload.
	 */
	private String headpic;
	/**
	 * Created on the UI thread, so the upload and worker-thread callbacks update views there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		prefs = getSharedPreferences("loginmsg", MODE_PRIVATE);
		headpic = prefs.getString("headpic", "");
		iv_user = (CircleImageView) findViewById(R.id.iv_user);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_sign = (EditText) findViewById(R.id.et_sign);
		et_nickname.setText(getIntent().getStringExtra("nickname"));
		et_sign.setText(prefs.getString("introduce", ""));
		ImageLoader.getInstance().displayImage(headpic, iv_user, OptionsCircle.getListOptions());
		iv_user.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_user:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					RESULT_LOAD_IMAGE);
			break;
		case R.id.tv_submit:
			// The nickname must be non-blank after trimming; the signature may be empty.
			if (TextUtils.isEmpty(et_nickname.getText().toString().trim())) {
				ToastTools.showToast(this, "昵称不能为空!");
			} else {
				save();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data does nothing, and the current picture stays.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			// The chosen image's content uri is resolved to a file path for the upload task.
			new UploadManager(this, "", Const.FileType.Photo, "persistenceId").upload(
					new PhotoUploadTask(Utils.getPath(this, data.getData()), new IUploadTaskListener() {
						@Override
						public void onUploadSucceed(final FileInfo result) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									headpic = result.url;
									ImageLoader.getInstance().displayImage(headpic, iv_user, OptionsCircle.getListOptions());
								}
							});
						}

						@Override
						public void onUploadFailed(int errorCode, String errorMsg) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									ToastTools.showToast(getApplicationContext(), "头像上传失败!");
								}
							});
						}

						@Override
						public void onUploadProgress(long totalSize, long sendSize) {
						}

						@Override
						public void onUploadStateChange(ITask.TaskState state) {
						}
					}));
		}
	}

	private void save() {
		final String nickname = et_nickname.getText().toString().trim();
		final String sign = et_sign.getText().toString().trim();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = HttpData.modifyInfo(headpic, nickname, sign, prefs.getString("id", ""));
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The preferences change only on success, so a failed save leaves the
						// stored profile as it was while headpic keeps any new upload for another
						// try.
						if (JSONUtil.resolveJson(result, "statuses_code").equals("10001")) {
							prefs.edit().putString("nickname", nickname).putString("introduce", sign)
									.putString("headpic", headpic).commit();
							ToastTools.showToast(getApplicationContext(), "修改成功");
							setResult(RESULT_OK);
							finish();
						} else {
							ToastTools.showToast(getApplicationContext(), "修改失败");
						}
					}
				});
			}
		}).start();
	}
}
