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
 * Turns a whole reply into its bean. A reply that can't be read gives an empty bean (its fields
 * null), so the callers' status checks fail instead of the callers.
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
		return parse(json, ZhuanTIBean.class);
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
