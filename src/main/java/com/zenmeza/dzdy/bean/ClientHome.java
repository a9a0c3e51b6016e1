package com.zenmeza.dzdy.bean;

import java.util.List;

/**
 * A channel page: its rows.
 */
public class ClientHome {
	private List<ClientHomeInfo> data;

	public List<ClientHomeInfo> getData() {
		return data;
	}
}
