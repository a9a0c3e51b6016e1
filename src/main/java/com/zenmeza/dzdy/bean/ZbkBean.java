/*
 * This type is read by both JSONUtil.TransformFollow and TransformZbk. An account uses userid
 * through sign, and a topic row uses infoid through imgurl. Whichever group a reply does not carry
 * stays null.
 */
package com.zenmeza.dzdy.bean;

/**
 * An account (follows, fans, hosts) or a topic row.
 */
public class ZbkBean {
	private String userid;
	private String headpic;
	private String nick_name;
	private String fxurl;
	private String sign;
	private String infoid;
	private String title;
	private String content;
	private String imgurl;

	public String getUserid() {
		return userid;
	}
	public String getHeadpic() {
		return headpic;
	}
	public String getNick_name() {
		return nick_name;
	}
	public String getFxurl() {
		return fxurl;
	}
	public String getSign() {
		return sign;
	}
	public String getInfoid() {
		return infoid;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getImgurl() {
		return imgurl;
	}
}
