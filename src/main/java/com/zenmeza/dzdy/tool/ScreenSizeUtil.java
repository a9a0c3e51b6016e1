/*
 * Screen size in pixels, and conversion from dp to pixels, from the display metrics of the given
 * context.
 */
package com.zenmeza.dzdy.tool;

import android.content.Context;

public class ScreenSizeUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int fromDipToPx(Context context, int dip) {
		return Dp2Px(context, dip);
	}
}
