/*
 * Read-only bean of one subject section: its heading, pictures and ztid, with childlist holding
 * its entries as ChildChild beans, all filled by name.
 */
package com.zenmeza.dzdy.util.parser;

import java.util.List;

public class ZtDataChild {
	private String title;
	private String iconimg;
	private String ztid;
	private String pic_url;
	/**
	 * Null when the reply has no childlist.
	 */
	private List<ChildChild> childlist;

	public String getTitle() {
		return title;
	}
	public String getIconimg() {
		return iconimg;
	}
	public String getZtid() {
		return ztid;
	}
	public String getPic_url() {
		return pic_url;
	}
	public List<ChildChild> getChildlist() {
		return childlist;
	}
}
