/*
 * Holds one snapshot item, read in lists by JSONUtil.TransformSuiShouPai. Implementing the ad
 * library's ContentAdData lets the item sit in the same list as content ads. Serializable lets a
 * whole item be passed to another screen as an extra. All fields are text, including the duration
 * and comment_num, and nothing in the class sets them, so each stays null unless a reader fills
 * it.
 */
package com.zenmeza.dzdy.bean;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAdData;
import java.io.Serializable;

/**
 * A snapshot (随手拍) item; as a content row of the ad list it counts as information, not an ad.
 */
public class SuiShouPaiBean implements ContentAdData, Serializable {
	private String infoid;
	private String img;
	private String title;
	private String tag;
	private String duration;
	private String time;
	private String nickname;
	private String avatar;
	private String pic_url;
	private String userid;
	private String location;
	private String comment_num;
	private String video_url;
	private String share_url;

	public String getInfoid() {
		return infoid;
	}
	public String getImg() {
		return img;
	}
	public String getTitle() {
		return title;
	}
	public String getTag() {
		return tag;
	}
	public String getDuration() {
		return duration;
	}
	public String getTime() {
		return time;
	}
	public String getNickname() {
		return nickname;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getUserid() {
		return userid;
	}
	public String getLocation() {
		return location;
	}
	public String getComment_num() {
		return comment_num;
	}
	public String getVideo_url() {
		return video_url;
	}
	public String getShare_url() {
		return share_url;
	}

	/**
	 * This returns INFORMATION for every item, whatever its fields hold, so the list treats each
	 * one as content.
	 */
	@Override
	public ContentAdType getType() {
		return ContentAdType.INFORMATION;
	}
}
