// Stand-in for the UtoVR player SDK (not served): what the player asks of its activity.
package com.utovr.player;

import android.view.Surface;

public interface UVPlayerCallBack {
	void createEnv(Surface surface);

	void updateProgress(long position);
}
