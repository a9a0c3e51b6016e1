// Replacement for the Tencent cloud upload SDK (not served): an upload task. It posts the file to
// the cloud store (http://upload.cos.example/<bucket>/<name>, which the server replacement
// answers), reports progress, and hands the listener the URL the file is served at.
package com.tencent.upload.task;

import com.tencent.upload.task.data.FileInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ITask {

	public enum TaskState {
		WAITING, SENDING, SUCCEED, FAILED
	}

	private final String filePath;
	private final String destName;
	private final IUploadTaskListener listener;
	private String bucket;
	private String auth;

	protected ITask(String bucket, String filePath, String destName, IUploadTaskListener listener) {
		this.bucket = bucket;
		this.filePath = filePath;
		this.destName = destName;
		this.listener = listener;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void send() {
		listener.onUploadStateChange(TaskState.SENDING);
		try {
			File file = new File(filePath);
			byte[] bytes = read(new FileInputStream(file));
			String name = destName != null ? destName.replaceAll(".*/", "") : file.getName();
			HttpURLConnection conn = (HttpURLConnection) new URL("http://upload.cos.example/" + bucket + "/"
					+ System.currentTimeMillis() + "-" + name).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			if (auth != null) {
				conn.setRequestProperty("Authorization", auth);
			}
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// Progress is reported only once, at the full length, after the whole body has been
			// written, whereas the real upload SDK reports progress repeatedly while the file is
			// being sent.
			listener.onUploadProgress(bytes.length, bytes.length);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.onUploadStateChange(TaskState.FAILED);
				listener.onUploadFailed(conn.getResponseCode(), conn.getResponseMessage());
				return;
			}
			FileInfo info = new FileInfo();
			info.url = new JSONObject(new String(read(conn.getInputStream()), "UTF-8")).getString("url");
			listener.onUploadStateChange(TaskState.SUCCEED);
			listener.onUploadSucceed(info);
		} catch (Exception e) {
			listener.onUploadStateChange(TaskState.FAILED);
			listener.onUploadFailed(-1, String.valueOf(e.getMessage()));
		}
	}

	private static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
