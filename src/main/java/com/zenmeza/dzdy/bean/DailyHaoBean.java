package com.zenmeza.dzdy.bean;

/**
 * A media account of the daily list; isdy "Y" when the user follows it.
 */
public class DailyHaoBean {
	private String userid;
	private String headpic;
	private String nick_name;
	private String fxurl;
	private String sign;
	private String articles;
	private String isdy;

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
	public String getArticles() {
		return articles;
	}
	public String getIsdy() {
		return isdy;
	}
	public void setIsdy(String isdy) {
		this.isdy = isdy;
	}
}
