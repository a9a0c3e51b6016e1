// Stand-in for the Tencent ad SDK (not served; ad services aren't rebuilt): every load answers
// "no ad".
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

	private final NativeExpressADListener listener;

	public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores count and always posts onNoAD to the main looper, whereas the real SDK requests ads
	 * over the network.
	 */
	public void loadAD(int count) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onNoAD(new AdError(5004, "no ad"));
			}
		});
	}

	public interface NativeExpressADListener {
		void onADLoaded(List<NativeExpressADView> adList);

		void onNoAD(AdError error);

		void onRenderFail(NativeExpressADView adView);

		void onRenderSuccess(NativeExpressADView adView);

		void onADExposure(NativeExpressADView adView);

		void onADClicked(NativeExpressADView adView);

		void onADClosed(NativeExpressADView adView);

		void onADLeftApplication(NativeExpressADView adView);

		void onADOpenOverlay(NativeExpressADView adView);

		void onADCloseOverlay(NativeExpressADView adView);
	}
}
