/*
 * Holds one item of the attitude list. Its fields are read from a reply by
 * JSONUtil.TransformAttitude, and only the two counts can be changed afterwards. It is
 * Serializable, so a whole item can be passed between screens as an extra.
 */
package com.zenmeza.dzdy.bean;

import java.io.Serializable;

/**
 * An item of the attitude list: a vote (category 124), an I-say (66) or a topic thread (66 with a ztid).
 */
public class AttitudeBeanData implements Serializable {
	private String infoid;
	private String category_id;
	private String ztid;
	private String attitudecount;
	private String comments_count;
	private String title;
	private String pic_url;
	private String fxurl;
	private String content;

	public String getInfoid() {
		return infoid;
	}
	public String getCategory_id() {
		return category_id;
	}
	public String getZtid() {
		return ztid;
	}
	public String getAttitudecount() {
		return attitudecount;
	}
	/**
	 * The count is kept as text, so a caller that changes it must format the new number itself.
	 */
	public void setAttitudecount(String attitudecount) {
		this.attitudecount = attitudecount;
	}
	public String getComments_count() {
		return comments_count;
	}
	/**
	 * Like the attitude count, this is text and may be rewritten after the item is shown.
	 */
	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}
	public String getTitle() {
		return title;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getFxurl() {
		return fxurl;
	}
	public String getContent() {
		return content;
	}
}
