package com.zenmeza.dzdy.tool;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** Hands a large object, such as a list of videos, to the next screen without an Intent. */
public class WeakDataHolder {

	private static final WeakDataHolder INSTANCE = new WeakDataHolder();
	private final Map<String, WeakReference<Object>> map = new HashMap<String, WeakReference<Object>>();

	public static WeakDataHolder getInstance() {
		return INSTANCE;
	}

	public void saveData(String id, Object object) {
		map.put(id, new WeakReference<Object>(object));
	}

	/** The object saved under id, or null when it is gone. */
	public Object getData(String id) {
		WeakReference<Object> reference = map.get(id);
		return reference == null ? null : reference.get();
	}
}
