/*
 * Holds one subject page. Its header values are a share address, a picture, a text, a label, a
 * viewpoint title and a video address. Three lists follow: article rows in data, live videos, and
 * interview videos. The two video lists each have their own section title, and every value is
 * text.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A subject page, read by Gson: field names are the reply's keys.
 */
public class SubjectBean2 {
	/**
	 * There is no initial value here, unlike CollectBean and DetailBean, so the status is null
	 * when the reply leaves it out.
	 */
	private String statuses_code;
	private String sc_share_url;
	private String sc_pic;
	private String sc_text;
	private String label;
	private String viewpoint_title;
	private String video_url;
	private String livevideolist_title;
	private String interviewvideolist_title;
	/**
	 * Each list is null, not empty, when its key is missing, so check before iterating.
	 */
	private List<SubData> data;
	private List<LiveVideo> livevideolist;
	private List<InterviewVideo> interviewvideolist;

	public String getStatuses_code() {
		return statuses_code;
	}
	public String getSc_share_url() {
		return sc_share_url;
	}
	public String getSc_pic() {
		return sc_pic;
	}
	public String getSc_text() {
		return sc_text;
	}
	public String getLabel() {
		return label;
	}
	public String getViewpoint_title() {
		return viewpoint_title;
	}
	public String getVideo_url() {
		return video_url;
	}
	public String getLivevideolist_title() {
		return livevideolist_title;
	}
	public String getInterviewvideolist_title() {
		return interviewvideolist_title;
	}
	public List<SubData> getData() {
		return data;
	}
	public List<LiveVideo> getLivevideolist() {
		return livevideolist;
	}
	public List<InterviewVideo> getInterviewvideolist() {
		return interviewvideolist;
	}

	/**
	 * Holds one article row of the subject. Counts, time and attitude are text, and the pictures
	 * are in title_pic.
	 */
	public static class SubData {
		private String infoid;
		private String weburl;
		private String zhaiyao;
		private String label;
		private String title;
		private String fxurl;
		private String redpacket;
		private String comments_count;
		private String create_time;
		private String attitude;
		private List<Pic> title_pic;

		public String getInfoid() {
			return infoid;
		}
		public String getWeburl() {
			return weburl;
		}
		public String getZhaiyao() {
			return zhaiyao;
		}
		public String getLabel() {
			return label;
		}
		public String getTitle() {
			return title;
		}
		public String getFxurl() {
			return fxurl;
		}
		public String getRedpacket() {
			return redpacket;
		}
		public String getComments_count() {
			return comments_count;
		}
		public String getCreate_time() {
			return create_time;
		}
		public String getAttitude() {
			return attitude;
		}
		public List<Pic> getTitle_pic() {
			return title_pic;
		}
	}

	/**
	 * Holds one picture address of an article row.
	 */
	public static class Pic {
		private String pic_url;

		public String getPic_url() {
			return pic_url;
		}
	}

	/**
	 * Holds one live video of the subject: its title, cover image and video address.
	 */
	public static class LiveVideo {
		private String title;
		private String img_url;
		private String video_url;

		public String getTitle() {
			return title;
		}
		public String getImg_url() {
			return img_url;
		}
		public String getVideo_url() {
			return video_url;
		}
	}

	/**
	 * This has the same three fields as LiveVideo, but it is a separate type because each list is
	 * read from its own key.
	 */
	public static class InterviewVideo {
		private String title;
		private String img_url;
		private String video_url;

		public String getTitle() {
			return title;
		}
		public String getImg_url() {
			return img_url;
		}
		public String getVideo_url() {
			return video_url;
		}
	}
}
