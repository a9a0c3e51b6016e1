// Replacement for the Tencent cloud upload SDK (not served): a video's title and text.
package com.tencent.upload.task;

public class VideoAttr {
	public boolean isCheck;
	public String title;
	public String desc;
}
