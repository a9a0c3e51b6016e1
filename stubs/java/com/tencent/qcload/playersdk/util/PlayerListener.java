// Stand-in for the Tencent player SDK's listener.
package com.tencent.qcload.playersdk.util;

public interface PlayerListener {
	void onError(Exception e);

	void onStateChanged(int state);
}
