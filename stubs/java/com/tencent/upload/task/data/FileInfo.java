// Replacement for the Tencent cloud upload SDK (not served): an uploaded file.
package com.tencent.upload.task.data;

public class FileInfo {
	/** Where the uploaded file is served. */
	public String url;
}
