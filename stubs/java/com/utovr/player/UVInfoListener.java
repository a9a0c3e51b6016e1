// Stand-in for the UtoVR player SDK's loading listener.
package com.utovr.player;

public interface UVInfoListener {
	void onLoadStarted();

	void onLoadCompleted();

	void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimateKBit);
}
