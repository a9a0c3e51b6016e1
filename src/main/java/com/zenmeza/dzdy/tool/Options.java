package com.zenmeza.dzdy.tool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmeza.xingqudu.R;

/** Image loader options of the lists: a placeholder while loading and on failure, cached. */
public class Options {

	public static DisplayImageOptions getListOptions() {
		return options(R.drawable.img_default);
	}

	/** The short-video grid's: a tall placeholder. */
	public static DisplayImageOptions getListOptions1() {
		return options(R.drawable.img_default_vertical);
	}

	static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
