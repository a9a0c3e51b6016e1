/*
 * Holds one comment, its author and time, read in lists by JSONUtil.TransformComment.
 */
package com.zenmeza.dzdy.bean;

public class Comment {
	private String comment_text;
	private String username;
	private String create_time;
	private String user_head_url;

	public String getComment_text() {
		return comment_text;
	}
	public String getUsername() {
		return username;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getUser_head_url() {
		return user_head_url;
	}
}
