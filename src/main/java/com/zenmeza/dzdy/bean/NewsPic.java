/*
 * Holds one picture address of a collected article.
 */
package com.zenmeza.dzdy.bean;

public class NewsPic {
	private String pic_url;

	public String getPic_url() {
		return pic_url;
	}
}
