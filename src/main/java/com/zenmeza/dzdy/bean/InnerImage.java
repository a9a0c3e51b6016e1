/*
 * Holds one picture address of the inner-image list.
 */
package com.zenmeza.dzdy.bean;

public class InnerImage {
	private String url;

	public String getUrl() {
		return url;
	}
}
