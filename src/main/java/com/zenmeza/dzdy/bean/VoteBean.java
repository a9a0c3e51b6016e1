/*
 * The outer class only groups Data, which holds one vote option: its id, text and image.
 */
package com.zenmeza.dzdy.bean;

public class VoteBean {
	public static class Data {
		private String id;
		private String content;
		private String img_url;

		public String getId() {
			return id;
		}
		public String getContent() {
			return content;
		}
		public String getImg_url() {
			return img_url;
		}
	}
}
