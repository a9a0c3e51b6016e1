// Stand-in for the Tencent player SDK (not served): one source of a video.
package com.tencent.qcload.playersdk.util;

public class VideoInfo {
	public String description;
	public VideoType type;
	public String url;

	public enum VideoType {
		MP4, HLS
	}
}
