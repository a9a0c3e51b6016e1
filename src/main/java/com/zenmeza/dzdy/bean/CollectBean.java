/*
 * Holds a status code and the collected rows. Both start non-null.
 */
package com.zenmeza.dzdy.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collected articles.
 */
public class CollectBean {
	/**
	 * This starts as "" and the list starts empty, so unset values read as empty rather than null.
	 */
	private String statuses_code = "";
	private List<CollectBean_Data> data = new ArrayList<CollectBean_Data>();

	public String getStatuses_code() {
		return statuses_code;
	}
	public List<CollectBean_Data> getData() {
		return data;
	}
}
