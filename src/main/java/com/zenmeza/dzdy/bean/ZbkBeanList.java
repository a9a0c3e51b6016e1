/*
 * Wraps a list of ZbkBean rows; the list is null when unset.
 */
package com.zenmeza.dzdy.bean;

import java.util.List;

public class ZbkBeanList {
	private List<ZbkBean> zbkList;

	public List<ZbkBean> getZbkList() {
		return zbkList;
	}
}
