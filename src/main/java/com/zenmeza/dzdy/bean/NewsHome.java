/*
 * Holds the header pictures of the news home, as ScrollImage entries; null when unset.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

public class NewsHome {
	private List<ScrollImage> header_pic_list;

	public List<ScrollImage> getHeader_pic_list() {
		return header_pic_list;
	}
}
