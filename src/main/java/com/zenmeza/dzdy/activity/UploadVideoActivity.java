/*
 * Lets the user pick a video from the media store, enter a title and text, upload the file through
 * the Tencent upload library, then record it on the app's server. onClick checks the title and the
 * file before calling upload. The upload listener calls save on success or done on failure. done
 * posts back to the UI thread to close the progress dialog and either finish with an "ismedia"
 * event or show a failure toast.
 */
package com.zenmeza.dzdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.VideoUploadTask;
import com.ypy.eventbus.EventBus;
import com.zenmeza.dzdy.fragment.JSONUtil;
import com.zenmeza.dzdy.model.HttpData;
import com.zenmeza.dzdy.tool.ToastTools;
import com.zenmeza.dzdy.tool.Utils;
import com.zenmeza.xingqudu.R;

import java.io.File;

/**
 * Publishes a video of the user's: pick a file, give it a title and text, upload it, then store it
 * as the user's video; the lists of my videos and lives reload on "ismedia".
 */
public class UploadVideoActivity extends Activity implements View.OnClickListener {

	/**
	 * This request code ties the picker's answer in onActivityResult to the request sent from
	 * onClick.
	 */
	private static final int RESULT_LOAD_VIDEO = 2;

	private EditText et_title, et_content;
	private TextView tv_file;
	/**
	 * Stays null until a pick returns a path, and submit is refused while it is null.
	 */
	private String videoPath;
	private ProgressDialog m_pDialog;
	/**
	 * Created on the UI thread, so the runnables that done posts from the upload callbacks run
	 * there.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_video);
		et_title = (EditText) findViewById(R.id.et_title);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_file = (TextView) findViewById(R.id.tv_file);
		m_pDialog = new ProgressDialog(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		tv_file.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_file:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
					RESULT_LOAD_VIDEO);
			break;
		case R.id.tv_submit:
			// A title of only spaces counts as empty because it is trimmed first; the text may be
			// left empty.
			if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
				ToastTools.showToast(this, "标题不能为空!");
			} else if (videoPath == null) {
				ToastTools.showToast(this, "请选择视频!");
			} else {
				upload();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request leaves videoPath and the label unchanged.
		if (requestCode == RESULT_LOAD_VIDEO && resultCode == RESULT_OK && data != null) {
			videoPath = Utils.getPath(this, data.getData());
			tv_file.setText(videoPath);
		}
	}

	private void upload() {
		m_pDialog.show();
		// The trimmed title and text are set on the upload here and read again from the fields in
		// save.
		VideoAttr attr = new VideoAttr();
		attr.title = et_title.getText().toString().trim();
		attr.desc = et_content.getText().toString().trim();
		// The remote path puts the current time in milliseconds before the file name, so two
		// uploads of the same clip.mp4 land on different paths.
		VideoUploadTask task = new VideoUploadTask("ttqcvideo", videoPath,
				"/ttqcvideo/" + System.currentTimeMillis() + new File(videoPath).getName(), "", attr,
				new IUploadTaskListener() {
					@Override
					public void onUploadSucceed(FileInfo result) {
						save(result.url);
					}

					@Override
					public void onUploadFailed(int errorCode, String errorMsg) {
						// A failed upload skips save and hands done no server reply.
						done(null);
					}

					@Override
					public void onUploadProgress(long totalSize, long sendSize) {
					}

					@Override
					public void onUploadStateChange(ITask.TaskState state) {
					}
				});
		new UploadManager(this, "", Const.FileType.Video, "persistenceId").upload(task);
	}

	/** Stores the uploaded video as the user's; runs off the UI thread. */
	private void save(String url) {
		// A user who has not logged in is sent with an empty id.
		String userid = getSharedPreferences("loginmsg", MODE_PRIVATE).getString("id", "");
		done(HttpData.uploadVideo(userid, et_title.getText().toString().trim(),
				et_content.getText().toString().trim(), url, "147"));
	}

	private void done(final String result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed before either branch, so it never stays up after a
				// reply.
				m_pDialog.dismiss();
				// Only a "statuses_code" of "10001" counts as published. Any other reply keeps the
				// screen open, so the user can submit again.
				if (JSONUtil.resolveJson(result, "statuses_code").equals("10001")) {
					ToastTools.showToast(getApplicationContext(), "发布成功");
					EventBus.getDefault().post("ismedia");
					finish();
				} else {
					ToastTools.showToast(getApplicationContext(), "发布失败");
				}
			}
		});
	}
}
