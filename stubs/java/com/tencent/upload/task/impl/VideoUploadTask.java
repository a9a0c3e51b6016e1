// Replacement for the Tencent cloud upload SDK (not served): uploads a video under its name.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;

public class VideoUploadTask extends ITask {

	public VideoUploadTask(String bucket, String filePath, String destPath, String bizAttr, VideoAttr attr,
			IUploadTaskListener listener) {
		super(bucket, filePath, destPath, listener);
	}
}
