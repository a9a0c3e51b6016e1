/*
 * The nested DataBean has no members, so it carries no data.
 */
package com.zenmeza.dzdy.bean;

public class HTbean {
	public static class DataBean {
	}
}
