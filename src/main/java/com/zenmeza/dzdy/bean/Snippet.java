/*
 * Holds one post of the community feed, read in lists by JSONUtil.TransformSnippet. It carries the
 * author, text, picture, web and video addresses, and a list of images. The fields ding, file and
 * gif have setters, so the post can be changed after reading: the count is rewritten in place, and
 * the cached file with its gif flag is recorded.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A post of the community feed; file and gif are set once its picture is cached.
 */
public class Snippet {
	private String infoid;
	private String userid;
	private String username;
	private String user_pic;
	private String create_time;
	private String text;
	private String picid;
	private String pictitle;
	private String ding;
	private String comments_count;
	private String pic_url;
	private String web_url;
	private String video_url;
	/**
	 * Each Image carries only a logo address; the list is null when the post has none.
	 */
	private List<Image> imagelist;
	private String file;
	/**
	 * This is false until setGif is called or the reply sets it.
	 */
	private boolean gif;

	public String getInfoid() {
		return infoid;
	}
	public String getUserid() {
		return userid;
	}
	public String getUsername() {
		return username;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getText() {
		return text;
	}
	public String getPicid() {
		return picid;
	}
	public String getPictitle() {
		return pictitle;
	}
	public String getDing() {
		return ding;
	}
	/**
	 * The count is text, so a caller that bumps it must parse, add and format the value itself.
	 */
	public void setDing(String ding) {
		this.ding = ding;
	}
	public String getComments_count() {
		return comments_count;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getWeb_url() {
		return web_url;
	}
	public String getVideo_url() {
		return video_url;
	}
	public List<Image> getImagelist() {
		return imagelist;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public boolean isGif() {
		return gif;
	}
	public void setGif(boolean gif) {
		this.gif = gif;
	}

	/**
	 * Holds one image of a post, as its logo address.
	 */
	public static class Image {
		private String logo;

		public String getLogo() {
			return logo;
		}
	}
}
