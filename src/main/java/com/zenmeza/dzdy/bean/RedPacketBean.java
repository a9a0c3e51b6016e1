/*
 * Holds a red packet: a result text plus a DataBean with the amount, its text and the grabs.
 */
package com.zenmeza.dzdy.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A red packet: its money, its text and who grabbed what.
 */
public class RedPacketBean {
	/**
	 * This starts as "", and data starts as an empty DataBean, so getData never returns null
	 * unless the field is overwritten.
	 */
	private String result = "";
	private DataBean data = new DataBean();

	public String getResult() {
		return result;
	}
	public DataBean getData() {
		return data;
	}

	/**
	 * The details list starts empty, so iterating it is possible before any grab is set.
	 */
	public static class DataBean {
		private String amount;
		private String description;
		private List<RedPacket> details = new ArrayList<RedPacket>();

		public String getAmount() {
			return amount;
		}
		public String getDescription() {
			return description;
		}
		public List<RedPacket> getDetails() {
			return details;
		}
	}
}
