// Stand-in for the Tencent ad SDK's content ad; as no ad is ever loaded, none exists.
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.ads.contentad.ContentAdData;

public interface NativeMediaADData extends ContentAdData {
	String getIconUrl();

	String getImgUrl();

	String getTitle();

	String getDesc();

	boolean isVideoAD();

	boolean isVideoLoaded();

	boolean isPlaying();

	void bindView(MediaView view, boolean useDefaultController);

	void play();

	void setMediaListener(MediaListener listener);

	void setVolumeOn(boolean on);

	void onExposured(View view);

	void onClicked(View view);

	void destroy();

	boolean isAPP();

	int getAPPStatus();

	int getProgress();
}
