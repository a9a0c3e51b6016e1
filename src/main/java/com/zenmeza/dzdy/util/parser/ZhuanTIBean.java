/*
 * Holds one parsed response: a statuses_code string and a ZtData payload, both set and read
 * through plain accessors.
 */
package com.zenmeza.dzdy.util.parser;

public class ZhuanTIBean {
	
	private String statuses_code;
	private ZtData data;
	public String getStatuses_code() {
		return statuses_code;
	}
	public void setStatuses_code(String statuses_code) {
		this.statuses_code = statuses_code;
	}
	public ZtData getData() {
		return data;
	}
	public void setData(ZtData data) {
		this.data = data;
	}
	
}
