/*
 * Holds one grab of a red packet: who took it, their picture, when, and how much.
 */
package com.zenmeza.dzdy.bean;

public class RedPacket {
	private String headpic;
	private String username;
	private String time;
	private String amount;

	public String getHeadpic() {
		return headpic;
	}
	public String getUsername() {
		return username;
	}
	public String getTime() {
		return time;
	}
	public String getAmount() {
		return amount;
	}
}
