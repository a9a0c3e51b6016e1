// Stand-in for the Tencent ad SDK's listener of a video ad's player.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface MediaListener {
	void onVideoReady(long videoDuration);

	void onVideoStart();

	void onVideoPause();

	void onVideoComplete();

	void onVideoError(AdError error);

	void onReplayButtonClicked();

	void onADButtonClicked();

	void onFullScreenChanged(boolean inFullScreen);
}
