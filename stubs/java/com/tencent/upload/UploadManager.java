// Replacement for the Tencent cloud upload SDK (not served): runs each upload task on its own
// thread.
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;

public class UploadManager {

	public UploadManager(Context context, String appid, Const.FileType type, String persistenceId) {
	}

	public boolean upload(final ITask task) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				task.send();
			}
		}).start();
		return true;
	}
}
