// Stand-in for the Tencent player SDK's full-screen toggle handler.
package com.tencent.qcload.playersdk.ui;

public interface UiChangeInterface {
	void OnChange();
}
