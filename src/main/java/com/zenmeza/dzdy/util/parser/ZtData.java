/*
 * Carries the data part of a ZhuanTIBean response: pic_url, title, sc_share_url and zhaiyao
 * strings plus a list of ZtDataChild entries, each stored exactly as given through plain getters
 * and setters.
 */
package com.zenmeza.dzdy.util.parser;

import java.util.List;

public class ZtData {
	private String pic_url;
	private String title;
	/**
	 * No list is created here, so childlist stays null until setChildlist is called; callers must
	 * check it before iterating.
	 */
	private List<ZtDataChild> childlist;
	
	private String sc_share_url;
	private String zhaiyao;
	
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<ZtDataChild> getChildlist() {
		return childlist;
	}
	public void setChildlist(List<ZtDataChild> childlist) {
		this.childlist = childlist;
	}
	public String getSc_share_url() {
		return sc_share_url;
	}
	public void setSc_share_url(String sc_share_url) {
		this.sc_share_url = sc_share_url;
	}
	public String getZhaiyao() {
		return zhaiyao;
	}
	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}
	
}
