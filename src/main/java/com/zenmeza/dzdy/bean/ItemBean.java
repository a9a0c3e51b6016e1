/*
 * Plain data holder for one list entry, with a getter and setter for each field. Every field
 * except childlist is a String, so values read back exactly as they were stored, with no
 * validation or conversion, and each stays null until its setter is called.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * Counts, widths and times are all kept as text here, so any caller doing arithmetic must parse
 * them itself and handle null or non-numeric values.
 */
public class ItemBean {
	private String type;
	private String pic_url;//缩略图
	private String fxurl;//分享地址
	private String label;//相关标签
	private String time;//发布时间
	private String playtime;//播放时间
	/**
	 * The setter stores the reference it is given and the getter returns that same reference, so
	 * changes made through the returned list are visible in this bean.
	 */
	private List<ItemChildBean> childlist;
	private String rntype;
	private String isgroup;
	/**
	 * These accessors sit between field declarations; in Java the position of members in a class
	 * has no effect on their behaviour.
	 */
	public String getIsgroup() {
		return isgroup;
	}

	public void setIsgroup(String isgroup) {
		this.isgroup = isgroup;
	}

	private String views;
	private String click;
	private String weburl;
	private String rn;
	private String status;
	private String title;
	private String content;
	private String iconimg;
	private String iconwidth;
	private String category_name;
	private String attitudecount;
	private String redpacket;//是否是红包资讯
	private String infoid;
	private String comments_count;//评论数
	private String style;
	
	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getRedpacket() {
		return redpacket;
	}

	public void setRedpacket(String redpacket) {
		this.redpacket = redpacket;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getFxurl() {
		return fxurl;
	}

	public void setFxurl(String fxurl) {
		this.fxurl = fxurl;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getComments_count() {
		return comments_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getAttitudecount() {
		return attitudecount;
	}

	public void setAttitudecount(String attitudecount) {
		this.attitudecount = attitudecount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconimg() {
		return iconimg;
	}

	public void setIconimg(String iconimg) {
		this.iconimg = iconimg;
	}

	public String getIconwidth() {
		return iconwidth;
	}

	public void setIconwidth(String iconwidth) {
		this.iconwidth = iconwidth;
	}

	/**
	 * Returns null when setChildlist has never been called, so callers iterating it must check
	 * first.
	 */
	public List<ItemChildBean> getChildlist() {
		return childlist;
	}

	public void setChildlist(List<ItemChildBean> childlist) {
		this.childlist = childlist;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public String getRntype() {
		return rntype;
	}

	public void setRntype(String rntype) {
		this.rntype = rntype;
	}
}
