/*
 * Holds one picture address of a channel row.
 */
package com.zenmeza.dzdy.bean;

public class ClientHomePic {
	private String pic_url;

	public String getPic_url() {
		return pic_url;
	}
}
