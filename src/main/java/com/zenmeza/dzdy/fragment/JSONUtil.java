package com.zenmeza.dzdy.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmeza.dzdy.bean.AttitudeBeanData;
import com.zenmeza.dzdy.bean.Comment;
import com.zenmeza.dzdy.bean.DailyHaoBean;
import com.zenmeza.dzdy.bean.Data;
import com.zenmeza.dzdy.bean.DataKey;
import com.zenmeza.dzdy.bean.DataRecommend;
import com.zenmeza.dzdy.bean.SlidePicBean;
import com.zenmeza.dzdy.bean.Snippet;
import com.zenmeza.dzdy.bean.SuiShouPaiBean;
import com.zenmeza.dzdy.bean.TopicBean;
import com.zenmeza.dzdy.bean.ZbkBean;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers of the requests and replies: the request body, one top-level value of a reply, and
 * the arrays of a reply turned into beans. A reply that can't be read gives "" for a value and an
 * empty list for an array.
 */
public final class JSONUtil {

	private static final Gson GSON = new Gson();

	public static String toJSONString(Map<String, Object> map) {
		return GSON.toJson(map);
	}

	/** The value of key in the reply's top level as text; objects and arrays as their JSON. */
	public static String resolveJson(String json, String key) {
		try {
			Object value = new JSONObject(json).opt(key);
			return value == null || value == JSONObject.NULL ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static <T> List<T> transform(String json, Type type) {
		try {
			List<T> list = GSON.fromJson(json, type);
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
			// not a list: no rows
		}
		return new ArrayList<T>();
	}

	public static List<Data> TransformActivity(String json) {
		return transform(json, new TypeToken<List<Data>>() {}.getType());
	}

	public static List<AttitudeBeanData> TransformAttitude(String json) {
		return transform(json, new TypeToken<List<AttitudeBeanData>>() {}.getType());
	}

	public static List<ZbkBean> TransformFollow(String json) {
		return transform(json, new TypeToken<List<ZbkBean>>() {}.getType());
	}

	public static List<ZbkBean> TransformZbk(String json) {
		return transform(json, new TypeToken<List<ZbkBean>>() {}.getType());
	}

	public static List<SlidePicBean> TransformSlideImage(String json) {
		return transform(json, new TypeToken<List<SlidePicBean>>() {}.getType());
	}

	public static List<DailyHaoBean> TransformDailyHaoBean(String json) {
		return transform(json, new TypeToken<List<DailyHaoBean>>() {}.getType());
	}

	public static List<DataRecommend> TransformObjectRecommend(String json) {
		return transform(json, new TypeToken<List<DataRecommend>>() {}.getType());
	}

	public static List<Comment> TransformComment(String json) {
		return transform(json, new TypeToken<List<Comment>>() {}.getType());
	}

	public static List<TopicBean.Data> TransformTopic(String json) {
		return transform(json, new TypeToken<List<TopicBean.Data>>() {}.getType());
	}

	public static List<DataKey> TransformObjectkey(String json) {
		return transform(json, new TypeToken<List<DataKey>>() {}.getType());
	}

	public static List<SuiShouPaiBean> TransformSuiShouPai(String json) {
		return transform(json, new TypeToken<List<SuiShouPaiBean>>() {}.getType());
	}

	public static List<Snippet> TransformSnippet(String json) {
		return transform(json, new TypeToken<List<Snippet>>() {}.getType());
	}
}
