// Stand-in for the UtoVR player SDK's event listener.
package com.utovr.player;

public interface UVEventListener {
	void onVideoSizeChanged(int width, int height);

	void onStateChanged(int playbackState);

	void onRenderTypeChanged(UVReaderType renderMode);

	void onError(Exception ex, int errorid);

	void onGyroCtrl(int gyroState, String fileName);
}
