// Stand-in for the Tencent ad SDK's data of a loaded ad.
package com.qq.e.comm.pi;

public interface AdData {
	String getTitle();

	String getDesc();

	int getAdPatternType();

	<T> T getProperty(Class<T> type);

	interface VideoPlayer {
		int getVideoState();

		int getDuration();

		int getCurrentPosition();
	}
}
