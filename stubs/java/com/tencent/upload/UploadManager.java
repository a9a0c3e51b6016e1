// Replacement for the Tencent cloud upload SDK (not served): runs the upload tasks on a thread of
// its own, one at a time, in the order they were given.
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UploadManager {

	private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "upload");
			thread.setDaemon(true);
			return thread;
		}
	});

	public UploadManager(Context context, String appid, Const.FileType type, String persistenceId) {
	}

	public boolean upload(final ITask task) {
		SENDER.execute(new Runnable() {
			@Override
			public void run() {
				task.send();
			}
		});
		return true;
	}
}
