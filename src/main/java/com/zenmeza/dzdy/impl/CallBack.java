package com.zenmeza.dzdy.impl;

/** Implemented by screens that refresh once a login made from them has finished. */
public interface CallBack {
	void solve();
}
