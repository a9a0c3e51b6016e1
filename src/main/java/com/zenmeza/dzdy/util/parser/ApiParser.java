package com.zenmeza.dzdy.util.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmeza.dzdy.bean.ClientHome;
import com.zenmeza.dzdy.bean.CollectBean;
import com.zenmeza.dzdy.bean.DetailBean;
import com.zenmeza.dzdy.bean.InnerImages;
import com.zenmeza.dzdy.bean.ItemBean;
import com.zenmeza.dzdy.bean.NewsHome;
import com.zenmeza.dzdy.bean.RedPacketBean;
import com.zenmeza.dzdy.bean.ZbkBeanList;
import com.zenmeza.dzdy.fragment.JSONUtil;

import java.util.List;

/**
 * Turns a whole reply into its bean. A reply that can't be read gives an empty bean with a failure
 * status, so the callers take their failure branches instead of failing.
 */
public class ApiParser {

	private static final Gson GSON = new Gson();

	private static <T> T parse(String json, Class<T> type) {
		try {
			T bean = GSON.fromJson(json, type);
			if (bean != null) {
				return bean;
			}
		} catch (Exception e) {
			// not this bean: an empty one
		}
		try {
			return type.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static DetailBean parseDetailBean(String json) {
		return parse(json, DetailBean.class);
	}

	public static ZhuanTIBean parseZtBean(String json) {
		ZhuanTIBean bean = parse(json, ZhuanTIBean.class);
		if (bean.getStatuses_code() == null) {
			bean.setStatuses_code("10000");
		}
		return bean;
	}

	public static CollectBean parseCollectBean(String json) {
		return parse(json, CollectBean.class);
	}

	/** The rows of the reply's "data" array; null when it has none. */
	public static List<ItemBean> parseItembBean(String json) {
		try {
			return GSON.fromJson(JSONUtil.resolveJson(json, "data"), new TypeToken<List<ItemBean>>() {}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	public static ZbkBeanList parseZbkList(String json) {
		return parse(json, ZbkBeanList.class);
	}

	public static ClientHome parseClientHome(String json) {
		return parse(json, ClientHome.class);
	}

	public static NewsHome parseNewsList(String json) {
		return parse(json, NewsHome.class);
	}

	public static RedPacketBean parseRedPacket(String json) {
		return parse(json, RedPacketBean.class);
	}

	public static InnerImages parseInnerWaterfall(String json) {
		return parse(json, InnerImages.class);
	}
}
