// Stand-in for the Tencent ad SDK's ad view; as no ad is ever loaded, none is made.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

	public NativeExpressADView(Context context) {
		super(context);
	}

	public AdData getBoundData() {
		return null;
	}

	public void render() {
	}

	public void setMediaListener(NativeExpressMediaListener listener) {
	}
}
