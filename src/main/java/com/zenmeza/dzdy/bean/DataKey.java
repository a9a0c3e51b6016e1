/*
 * Holds one key name, read in lists by JSONUtil.TransformObjectkey.
 */
package com.zenmeza.dzdy.bean;

public class DataKey {
	private String key_name;

	public String getKey_name() {
		return key_name;
	}
}
