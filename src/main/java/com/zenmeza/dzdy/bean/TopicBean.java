/*
 * The outer class only groups Data, which holds one topic post read in lists by
 * JSONUtil.TransformTopic.
 */
package com.zenmeza.dzdy.bean;

public class TopicBean {
	public static class Data {
		private String infoid;
		private String user_pic;
		private String pic_url;
		private String text;
		private String username;
		private String create_time;
		private String ding;
		private String fxurl;

		public String getInfoid() {
			return infoid;
		}
		public String getUser_pic() {
			return user_pic;
		}
		public String getPic_url() {
			return pic_url;
		}
		public String getText() {
			return text;
		}
		public String getUsername() {
			return username;
		}
		public String getCreate_time() {
			return create_time;
		}
		public String getDing() {
			return ding;
		}
		/**
		 * This count is text and is rewritten in place when a caller changes it.
		 */
		public void setDing(String ding) {
			this.ding = ding;
		}
		public String getFxurl() {
			return fxurl;
		}
	}
}
