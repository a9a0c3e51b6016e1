/*
 * Wraps a list of InnerImage entries; the list is null when unset.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

public class InnerImages {
	private List<InnerImage> data;

	public List<InnerImage> getData() {
		return data;
	}
}
