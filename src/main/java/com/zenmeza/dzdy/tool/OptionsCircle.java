package com.zenmeza.dzdy.tool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmeza.xingqudu.R;

/** Image loader options of the user's round head picture. */
public class OptionsCircle {

	public static DisplayImageOptions getListOptions() {
		return Options.options(R.drawable.img_head_default);
	}
}
