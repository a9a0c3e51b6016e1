// Replacement for the app's server (which can't be had): each command the app sends, doing its work
// on the Store. Replies follow the shapes the app's parsers read: statuses_code "10001" on success
// and "10000" (with msg) on failure or past the last page, every value a string.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.Store.s;

class Api {

	private final Store db;
	private final Random random = new Random();

	Api(Store db) {
		this.db = db;
	}

	static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("statuses_code", "10001");
		o.addProperty("result", "1");
		o.addProperty("msg", "");
		return o;
	}

	static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("statuses_code", "10000");
		o.addProperty("result", "0");
		o.addProperty("msg", msg);
		o.add("data", new JsonArray());
		return o;
	}

	static JsonObject ok(String key, String value) {
		JsonObject o = ok();
		o.addProperty(key, value);
		return o;
	}

	/** One page of rows (pages count from 1); past the last page a "10000" reply with no data. */
	static JsonObject page(List<JsonObject> rows, String page) {
		int p = Math.max(1, parse(page, 1));
		int from = (p - 1) * Store.PAGE_SIZE;
		if (from >= rows.size()) {
			return fail("没有更多数据了");
		}
		JsonArray data = new JsonArray();
		for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + Store.PAGE_SIZE))) {
			data.add(row);
		}
		JsonObject o = ok();
		o.add("data", data);
		return o;
	}

	static int parse(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	private static boolean guest(String userid) {
		return userid.isEmpty() || userid.equals("0") || userid.equals("null");
	}

	private static JsonArray pics(String... urls) {
		JsonArray a = new JsonArray();
		for (String url : urls) {
			JsonObject pic = new JsonObject();
			pic.addProperty("pic_url", url);
			a.add(pic);
		}
		return a;
	}

	/** The URLs of a comma-joined list, in order, without the empty ones. */
	private static JsonArray urls(String joined) {
		JsonArray a = new JsonArray();
		for (String url : joined.split(",")) {
			if (!url.trim().isEmpty()) {
				a.add(url.trim());
			}
		}
		return a;
	}

	/** Stores every picture of a comma-joined list, and the first of them under the key the app reads. */
	private static void storePictures(JsonObject item, String joined, String firstKey) {
		JsonArray images = urls(joined);
		item.add("images", images);
		item.addProperty(firstKey, images.size() > 0 ? images.get(0).getAsString() : "");
	}

	/** Rows of {logo}, one per stored picture URL. */
	private static JsonArray logos(JsonObject o) {
		JsonArray images = new JsonArray();
		for (String url : strings(o, "images")) {
			JsonObject image = new JsonObject();
			image.addProperty("logo", url);
			images.add(image);
		}
		return images;
	}

	/** The item's stored picture, or a placeholder picture where it has none. */
	private static String cover(JsonObject o, String key) {
		return s(o, key).isEmpty() ? Store.IMG + s(o, "infoid") + ".png" : s(o, key);
	}

	private static String[] strings(JsonObject o, String key) {
		if (!o.has(key)) {
			return new String[0];
		}
		JsonArray a = o.getAsJsonArray(key);
		String[] out = new String[a.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = a.get(i).getAsString();
		}
		return out;
	}

	private static String weburl(String infoid) {
		return "http://m.newsapp.example/news/" + infoid + ".html";
	}

	private static String fxurl(String infoid) {
		return "http://share.newsapp.example/" + infoid + ".html";
	}

	JsonObject handle(String cmd, Map<String, String> p) {
		switch (cmd) {
		// news
		case "getrecommendlist": return recommendList(p);
		case "getindex40list": return channel("0", p.get("page"), true);
		case "getcolumnlist": return channel(p.get("columnid"), p.get("page"), false);
		case "getcolumn": return columns();
		case "specialcoverage40":
		case "specialcoverage50": return subject(p.get("sc_infoid"));
		case "specialgroup": return group(p.get("parentid"));
		case "getSpecialList": return specialList(p.get("page"));
		case "innerpic": return innerPics(p.get("infoid"));
		case "getsearchkey": return searchKeys();
		case "getsearchlist": return search(p.get("key"), p.get("page"));
		case "get_user_article_list50": return userArticles(p.get("userid"), p.get("page"));
		case "statistics": return statistics(p.get("infoid"));
		case "getfavorite": return ok("isfavorite", db.hasPair("favorites", p.get("userid"), p.get("infoid")) ? "1" : "0");
		case "addfavorite": return addFavorite(p.get("userid"), p.get("infoid"));
		case "delfavorite": return delFavorite(p.get("userid"), p.get("infoid"));
		case "getfavoritelist": return favoriteList(p.get("userid"), p.get("page"));
		case "addcomment": return addComment(p.get("infoid"), p.get("userid"), p.get("text"));
		case "getcommentlist": return commentList(p.get("infoid"), p.get("page"));
		// video and live
		case "video_on_vr_list": return videoList(p.get("userid"), p.get("page"), "147");
		case "vr_list": return videoList("0", p.get("page"), "149");
		case "getmjspvideolist_m": return smallVideos("0", p.get("page"));
		case "getmjspvideoList_useridmy": return p.get("typeid").equals("2") ? smallVideos(p.get("userid"), p.get("page"))
				: videoList(p.get("userid"), p.get("page"), "147");
		case "getdetail": return detail(p.get("infoid"));
		case "addsnap": return addSnap(p.get("infoid"), p.get("userid"));
		case "getsnap": return ok("result", db.hasPair("snaps", p.get("userid"), p.get("infoid")) ? "1" : "0");
		case "addvideo": return addVideo(p);
		case "delete": return delete(p.get("infoid"), p.get("userid"));
		case "getlivelist": return liveList(p.get("userid"), p.get("page"));
		case "live_host_info": return livePosts(p.get("infoid"), p.get("page"));
		case "update_live_video": return liveStatus(p.get("infoid"), p.get("status"));
		case "addvideo_zhibo_vr": return createLive(p);
		case "addcompere": return addLivePost(p);
		case "createcomment": return allowComments(p.get("articleid"));
		// community
		case "gethumorpiclist": return posts(p);
		case "addhumor": return addPost(p);
		case "setpraiseorstomp": return praise(p.get("infoid"), p.get("type"));
		case "gettopiclist": return topics(p.get("title"), p.get("page"));
		case "getattitudelist": return attitudes(p.get("page"));
		case "getwoshuoztlist": return threadPosts(p.get("ztid"), p.get("page"));
		case "addztarticle": return addThreadPost(p);
		case "addwoshuoarticle": return addISay(p);
		case "getinquirelist": return poll(p.get("infoid"));
		case "addanswer": return answer(p.get("infoid"), p.get("inquire_ids"), p.get("user_id"));
		// accounts and people
		case "smssend": return sendSms(p.get("nameuser"));
		case "applogin": return login(p.get("nameuser"), p.get("password"));
		case "validate_username": return db.userByPhone(p.get("nameuser")) == null ? ok() : fail("该手机号已注册");
		case "register": return register(p.get("nameuser"), p.get("password"), p.get("code"));
		case "retrieve": return resetPassword(p.get("nameuser"), p.get("password"), p.get("code"));
		case "oauthlogin": return oauthLogin(p);
		case "getuserinfo": return userInfo(p.get("userid"));
		case "myedit": return editProfile(p);
		case "follow": return follow(p.get("userid"), p.get("dyuserid"));
		case "isfollow": return db.hasPair("follows", p.get("userid"), p.get("dyuserid")) ? ok() : fail("未关注");
		case "mysub": return accounts(db.pairs("follows", p.get("userid"), null), p.get("page"));
		case "fanslist": return accounts(db.pairs("follows", null, p.get("userid")), p.get("page"));
		case "ttkelist": return accounts(ids(db.where("users", "mediatype", "2")), p.get("page"));
		case "getMediaUserList": return mediaUsers(p.get("userid"), p.get("page"));
		case "regwebcast": return applyHost(p);
		case "sysmsglist": return messages(p.get("userid"), p.get("page"));
		case "userfeedback": return feedback(p.get("text"));
		case "version": return version();
		case "getapp": return apps();
		// money
		case "redpacket": return grab(p.get("articleid"), p.get("userid"));
		case "redpacketdetail": return grabs(p.get("articleid"), p.get("userid"), p.get("page"));
		case "CreateRedPacket": return sendPacket(p.get("userid"), p.get("articleid"), p.get("amount"), p.get("qty"), p.get("name"));
		case "sendAdRedpacket": return sendAdPacket(p);
		case "getRedpacketList": return packetItems(p.get("page"));
		case "withdraw": return withdraw(p);
		default: return fail("unknown cmd " + cmd);
		}
	}

	// ---------------------------------------------------------------- news

	private JsonObject itemBean(String kind, String id) {
		JsonObject o = new JsonObject();
		o.addProperty("infoid", id);
		o.addProperty("rn", "");
		o.addProperty("rntype", "0");
		o.addProperty("style", "0");
		o.addProperty("isgroup", "0");
		o.addProperty("iconimg", "");
		o.add("childlist", new JsonArray());
		o.addProperty("comments_count", String.valueOf(db.commentCount(id)));
		o.addProperty("redpacket", db.find("redpacketitems", id) != null ? "1" : "0");
		if (kind.equals("article")) {
			JsonObject a = db.find("articles", id);
			String[] pics = strings(a, "pics");
			o.addProperty("type", s(a, "type"));
			o.addProperty("title", s(a, "title"));
			o.addProperty("content", s(a, "content"));
			o.addProperty("pic_url", pics.length > 0 ? pics[0] : "");
			o.addProperty("weburl", weburl(id));
			o.addProperty("fxurl", fxurl(id));
			o.addProperty("redpacket", s(a, "redpacket"));
			o.addProperty("category_name", s(a, "category_name"));
			o.addProperty("time", s(a, "create_time"));
			o.addProperty("click", s(a, "click"));
			o.addProperty("views", s(a, "click"));
			o.addProperty("label", s(a, "label"));
			if (parse(s(a, "click"), 0) > 250) {
				o.addProperty("rn", "热");
				o.addProperty("rntype", "1");
			}
		} else if (kind.equals("subject") || kind.equals("group")) {
			JsonObject sub = db.find(kind.equals("group") ? "groups" : "subjects", id);
			List<String> articles = new ArrayList<String>();
			for (String sid : kind.equals("group") ? strings(sub, "subjects") : new String[]{id}) {
				Collections.addAll(articles, strings(db.find("subjects", sid), "articles"));
			}
			o.addProperty("type", "3");
			o.addProperty("isgroup", kind.equals("group") ? "1" : "0");
			o.addProperty("title", s(sub, "title"));
			o.addProperty("content", kind.equals("group") ? s(sub, "zhaiyao") : s(sub, "sc_text"));
			o.addProperty("pic_url", kind.equals("group") ? Store.IMG + id + ".png" : s(sub, "sc_pic"));
			o.addProperty("style", "1");
			o.addProperty("label", "专题");
			JsonArray children = new JsonArray();
			for (String aid : articles) {
				JsonObject a = db.find("articles", aid);
				String[] pics = strings(a, "pics");
				JsonObject c = new JsonObject();
				c.addProperty("infoid", aid);
				c.addProperty("weburl", weburl(aid));
				c.addProperty("title", s(a, "title"));
				c.addProperty("pic_url", pics.length > 0 ? pics[0] : Store.IMG + aid + "-0.png");
				c.addProperty("label", s(a, "label"));
				c.addProperty("fxurl", fxurl(aid));
				c.addProperty("redpacket", s(a, "redpacket"));
				c.addProperty("comments_count", String.valueOf(db.commentCount(aid)));
				children.add(c);
			}
			o.add("childlist", children);
		} else if (kind.equals("video")) {
			JsonObject v = db.find("videos", id);
			o.addProperty("type", s(v, "category_id").equals("149") ? "9" : "4");
			o.addProperty("title", s(v, "title"));
			o.addProperty("content", s(v, "content"));
			o.addProperty("pic_url", Store.IMG + id + ".png");
			o.addProperty("playtime", s(v, "playtime"));
			o.addProperty("views", s(v, "click"));
			o.addProperty("click", s(v, "click"));
			o.addProperty("category_name", s(v, "category_name"));
			o.addProperty("time", s(v, "create_time"));
		} else if (kind.equals("live")) {
			JsonObject l = db.find("lives", id);
			o.addProperty("type", "5");
			o.addProperty("title", s(l, "title"));
			o.addProperty("content", s(l, "content"));
			o.addProperty("pic_url", cover(l, "img_url"));
			o.addProperty("status", s(l, "status"));
			o.addProperty("views", String.valueOf(parse(s(l, "click"), 0)));
		} else {
			JsonObject t = db.find("attitudes", id);
			o.addProperty("type", s(t, "category_id").equals("124") ? "7" : "6");
			o.addProperty("title", s(t, "title"));
			o.addProperty("content", s(t, "content"));
			o.addProperty("pic_url", cover(t, "pic_url"));
			o.addProperty("attitudecount", s(t, "attitudecount"));
		}
		return o;
	}

	private JsonObject recommendList(Map<String, String> p) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : db.list("feed")) {
			JsonArray ref = e.getAsJsonArray();
			rows.add(itemBean(ref.get(0).getAsString(), ref.get(1).getAsString()));
		}
		JsonObject o = page(rows, p.get("page"));
		JsonArray banners = new JsonArray();
		for (JsonElement e : db.list("banners")) {
			String id = e.getAsString();
			JsonObject item = itemBean(db.find("articles", id) != null ? "article" : "subject", id);
			JsonObject b = new JsonObject();
			for (String key : new String[]{"type", "infoid", "weburl", "content", "title", "pic_url", "fxurl", "redpacket", "comments_count"}) {
				b.addProperty(key, s(item, key));
			}
			banners.add(b);
		}
		o.add("header_pic_list", banners);
		JsonArray hosts = new JsonArray();
		for (JsonObject u : db.where("users", "media", "1")) {
			hosts.add(account(u));
		}
		o.add("zbkList", hosts);
		return o;
	}

	/** A channel row: an article, or (cornermark "3") a subject with its articles as children. */
	private JsonObject clientHome(String id) {
		JsonObject o = new JsonObject();
		JsonObject sub = db.find("subjects", id);
		o.addProperty("infoid", id);
		o.addProperty("adimgurl", "");
		o.addProperty("iconimg", "");
		o.addProperty("comments_count", String.valueOf(db.commentCount(id)));
		if (sub != null) {
			o.addProperty("title", s(sub, "title"));
			o.addProperty("cornermark", "3");
			o.addProperty("label", s(sub, "label"));
			o.addProperty("category_name", "专题");
			o.addProperty("create_time", "");
			o.addProperty("click", "0");
			o.addProperty("weburl", "");
			o.add("title_pic", pics(s(sub, "sc_pic")));
			JsonArray children = new JsonArray();
			for (String aid : strings(sub, "articles")) {
				JsonObject c = clientHome(aid);
				c.addProperty("fxurl", fxurl(aid));
				c.addProperty("zhaiyao", s(db.find("articles", aid), "content"));
				c.addProperty("redpacket", s(db.find("articles", aid), "redpacket"));
				if (c.getAsJsonArray("title_pic").size() == 0) {
					c.add("title_pic", pics(Store.IMG + aid + "-0.png"));
				}
				children.add(c);
			}
			o.add("childlist", children);
			return o;
		}
		JsonObject a = db.find("articles", id);
		o.addProperty("title", s(a, "title"));
		o.addProperty("cornermark", "0");
		o.addProperty("label", s(a, "label"));
		o.addProperty("category_name", s(a, "category_name"));
		o.addProperty("create_time", s(a, "create_time"));
		o.addProperty("click", s(a, "click"));
		o.addProperty("weburl", weburl(id));
		o.add("title_pic", pics(strings(a, "pics")));
		o.add("childlist", new JsonArray());
		return o;
	}

	private JsonObject channel(String channel, String page, boolean headline) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (headline) {
			rows.add(clientHome("301"));
		}
		for (JsonObject a : db.where("articles", "channel", channel)) {
			rows.add(clientHome(s(a, "infoid")));
		}
		JsonObject o = page(rows, page);
		if (headline) {
			JsonArray banners = new JsonArray();
			for (JsonElement e : db.list("banners")) {
				if (db.find("articles", e.getAsString()) == null) {
					continue;
				}
				JsonObject row = clientHome(e.getAsString());
				JsonObject b = new JsonObject();
				b.addProperty("infoid", e.getAsString());
				b.addProperty("title", s(row, "title"));
				b.addProperty("label", s(row, "label"));
				JsonArray titlePics = row.getAsJsonArray("title_pic");
				b.addProperty("pic_url", titlePics.size() > 0 ? s(titlePics.get(0).getAsJsonObject(), "pic_url") : "");
				banners.add(b);
			}
			banners.add(db.data.get("webbanner"));
			o.add("header_pic_list", banners);
		}
		return o;
	}

	private JsonObject columns() {
		JsonObject o = ok();
		o.add("data", db.list("channels"));
		return o;
	}

	private JsonObject subject(String id) {
		JsonObject sub = db.find("subjects", id);
		if (sub == null) {
			return fail("专题不存在");
		}
		JsonObject o = ok();
		for (String key : new String[]{"sc_pic", "sc_text", "label", "viewpoint_title", "video_url", "livevideolist_title", "interviewvideolist_title"}) {
			o.addProperty(key, s(sub, key));
		}
		o.addProperty("sc_share_url", fxurl(id));
		o.add("livevideolist", sub.get("livevideolist"));
		o.add("interviewvideolist", sub.get("interviewvideolist"));
		JsonArray data = new JsonArray();
		for (String aid : strings(sub, "articles")) {
			JsonObject row = clientHome(aid);
			row.addProperty("zhaiyao", s(db.find("articles", aid), "content"));
			row.addProperty("fxurl", fxurl(aid));
			row.addProperty("redpacket", s(db.find("articles", aid), "redpacket"));
			row.addProperty("attitude", "");
			data.add(row);
		}
		o.add("data", data);
		return o;
	}

	private JsonObject group(String id) {
		JsonObject g = db.find("groups", id);
		if (g == null) {
			return fail("专题不存在");
		}
		JsonObject data = new JsonObject();
		data.addProperty("pic_url", Store.IMG + id + ".png");
		data.addProperty("title", s(g, "title"));
		data.addProperty("sc_share_url", fxurl(id));
		data.addProperty("zhaiyao", s(g, "zhaiyao"));
		JsonArray children = new JsonArray();
		for (String sid : strings(g, "subjects")) {
			JsonObject sub = db.find("subjects", sid);
			JsonObject c = new JsonObject();
			c.addProperty("ztid", sid);
			c.addProperty("title", s(sub, "title"));
			c.addProperty("iconimg", "");
			c.addProperty("pic_url", s(sub, "sc_pic"));
			c.add("childlist", itemBean("subject", sid).getAsJsonArray("childlist"));
			children.add(c);
		}
		data.add("childlist", children);
		JsonObject o = ok();
		o.add("data", data);
		return o;
	}

	private JsonObject specialList(String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : db.list("subjects")) {
			JsonObject sub = e.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.addProperty("infoid", s(sub, "infoid"));
			row.addProperty("title", s(sub, "title"));
			row.addProperty("content", s(sub, "sc_text"));
			row.addProperty("imgurl", s(sub, "sc_pic"));
			rows.add(row);
		}
		return page(rows, page);
	}

	private JsonObject innerPics(String id) {
		JsonArray data = new JsonArray();
		JsonObject a = db.find("articles", id);
		for (String url : strings(a, "pics")) {
			JsonObject pic = new JsonObject();
			pic.addProperty("url", url);
			data.add(pic);
		}
		JsonObject o = ok();
		o.add("data", data);
		return o;
	}

	private JsonObject searchKeys() {
		JsonArray data = new JsonArray();
		for (JsonElement e : db.list("keywords")) {
			JsonObject k = new JsonObject();
			k.addProperty("key_name", e.getAsString());
			data.add(k);
		}
		JsonObject o = ok();
		o.add("data", data);
		return o;
	}

	private JsonObject search(String key, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : db.list("articles")) {
			JsonObject a = e.getAsJsonObject();
			if (!key.isEmpty() && (s(a, "title").contains(key) || s(a, "content").contains(key))) {
				rows.add(itemBean("article", s(a, "infoid")));
			}
		}
		return page(rows, page);
	}

	private JsonObject userArticles(String userid, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : db.where("articles", "userid", userid)) {
			rows.add(itemBean("article", s(a, "infoid")));
		}
		return page(rows, page);
	}

	private JsonObject statistics(String id) {
		for (String name : new String[]{"articles", "videos", "smallvideos", "lives"}) {
			JsonObject item = db.find(name, id);
			if (item != null) {
				item.addProperty("click", String.valueOf(parse(s(item, "click"), 0) + 1));
			}
		}
		return ok();
	}

	private JsonObject addFavorite(String userid, String id) {
		if (guest(userid)) {
			return fail("请先登录");
		}
		if (db.hasPair("favorites", userid, id)) {
			JsonObject o = ok();
			o.addProperty("statuses_code", "10002");
			o.addProperty("msg", "已经收藏过");
			return o;
		}
		db.togglePair("favorites", userid, id);
		return ok("msg", "收藏成功");
	}

	private JsonObject delFavorite(String userid, String id) {
		if (!db.hasPair("favorites", userid, id)) {
			return fail("没有收藏");
		}
		db.togglePair("favorites", userid, id);
		return ok("msg", "取消收藏");
	}

	private JsonObject favoriteList(String userid, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String id : db.pairs("favorites", userid, null)) {
			if (db.find("articles", id) == null) {
				continue;
			}
			JsonObject row = clientHome(id);
			row.addProperty("fxurl", fxurl(id));
			row.addProperty("zhaiyao", s(db.find("articles", id), "content"));
			rows.add(row);
		}
		Collections.reverse(rows);
		return page(rows, page);
	}

	private JsonObject addComment(String id, String userid, String text) {
		if (text == null || text.trim().isEmpty()) {
			return fail("评论不能为空");
		}
		JsonObject c = new JsonObject();
		c.addProperty("infoid", id);
		c.addProperty("userid", guest(userid) ? "0" : userid);
		c.addProperty("comment_text", text);
		c.addProperty("create_time", Store.now());
		db.list("comments").add(c);
		return ok("msg", "评论成功");
	}

	private JsonObject commentList(String id, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : db.where("comments", "infoid", id)) {
			JsonObject u = db.user(s(c, "userid"));
			JsonObject row = new JsonObject();
			row.addProperty("comment_text", s(c, "comment_text"));
			row.addProperty("create_time", s(c, "create_time"));
			row.addProperty("username", u == null ? "游客" : s(u, "nick_name"));
			row.addProperty("user_head_url", u == null ? "" : s(u, "headpic"));
			rows.add(row);
		}
		Collections.reverse(rows);
		JsonObject o = page(rows, page);
		o.addProperty("comment_count", String.valueOf(rows.size()));
		return o;
	}

	// ---------------------------------------------------------------- video and live

	/** A video as the lists and VideoDetailsActivity2 read it (bean.Data). */
	private JsonObject videoData(JsonObject v, boolean small) {
		String id = s(v, "infoid");
		JsonObject owner = db.user(s(v, "userid"));
		JsonObject o = new JsonObject();
		o.addProperty("infoid", id);
		o.addProperty("img", Store.IMG + id + ".png");
		o.addProperty("title", s(v, "title"));
		o.addProperty("category_name", s(v, "category_name"));
		o.addProperty("category_id", small ? "147" : s(v, "category_id"));
		o.addProperty("playtime", s(v, "playtime"));
		o.addProperty("duration", s(v, "playtime"));
		o.addProperty("click", s(v, "click"));
		o.addProperty("browse_count", s(v, "click"));
		o.addProperty("snap_count", s(v, "snap_count"));
		o.addProperty("snapclick", s(v, "snap_count"));
		o.addProperty("videourl", s(v, "videourl").isEmpty() ? "http://video.newsapp.example/" + id + ".mp4" : s(v, "videourl"));
		o.addProperty("redpacket", db.find("redpacketitems", id) != null ? "1" : "0");
		o.addProperty("ismedia", "1".equals(s(owner, "media")) ? "media" : "official");
		o.addProperty("mediaid", s(v, "userid"));
		o.addProperty("userid", s(v, "userid"));
		o.addProperty("avatar", s(owner, "headpic"));
		o.addProperty("username", s(owner, "nick_name"));
		o.addProperty("jieshao", s(owner, "sign"));
		o.addProperty("commentcount", String.valueOf(db.commentCount(id)));
		o.addProperty("content", s(v, "content"));
		o.addProperty("fxurl", fxurl(id));
		o.addProperty("zbkfxurl", fxurl(s(v, "userid")));
		o.addProperty("tag", s(v, "category_name"));
		o.addProperty("time", s(v, "create_time"));
		o.addProperty("addtime", s(v, "create_time"));
		o.addProperty("status", "21");
		return o;
	}

	private JsonObject videoList(String userid, String page, String category) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : db.list("videos")) {
			JsonObject v = e.getAsJsonObject();
			if (s(v, "category_id").equals(category) && (guest(userid) || s(v, "userid").equals(userid))) {
				rows.add(videoData(v, false));
			}
		}
		return page(rows, page);
	}

	private JsonObject smallVideos(String userid, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : db.list("smallvideos")) {
			JsonObject v = e.getAsJsonObject();
			if (guest(userid) || s(v, "userid").equals(userid)) {
				rows.add(videoData(v, true));
			}
		}
		return page(rows, page);
	}

	private JsonObject detail(String id) {
		JsonObject o = ok();
		o.addProperty("infoid", id);
		o.addProperty("status", "21");
		o.addProperty("redpacket", db.find("redpacketitems", id) != null ? "1" : "0");
		o.addProperty("comments_count", String.valueOf(db.commentCount(id)));
		o.addProperty("pic_url", Store.IMG + id + ".png");
		o.addProperty("fxurl", fxurl(id));
		o.add("data", new JsonArray());
		JsonObject item = db.find("videos", id);
		if (item == null) {
			item = db.find("smallvideos", id);
		}
		if (item != null) {
			JsonObject d = videoData(item, false);
			for (String key : new String[]{"title", "content", "videourl", "mediaid", "username", "avatar", "category_name", "playtime"}) {
				o.addProperty(key, s(d, key));
			}
			o.addProperty("createtime", s(item, "create_time"));
			o.addProperty("location", s(item, "location"));
			o.addProperty("key", s(item, "key"));
			JsonArray related = new JsonArray();
			for (JsonElement e : db.list("videos")) {
				JsonObject v = e.getAsJsonObject();
				if (!s(v, "infoid").equals(id) && s(v, "category_id").equals(s(item, "category_id")) && related.size() < 5) {
					JsonObject r = new JsonObject();
					r.addProperty("infoid", s(v, "infoid"));
					r.addProperty("title", s(v, "title"));
					r.addProperty("img", Store.IMG + s(v, "infoid") + ".png");
					related.add(r);
				}
			}
			o.add("data", related);
			return o;
		}
		JsonObject live = db.find("lives", id);
		if (live != null) {
			JsonObject host = db.user(s(live, "userid"));
			o.addProperty("title", s(live, "title"));
			o.addProperty("content", s(live, "content"));
			o.addProperty("status", s(live, "status"));
			o.addProperty("rtmpurl", "http://live.newsapp.example/" + id + ".m3u8");
			o.addProperty("livevideo", "rtmp://push.newsapp.example/live/" + id);
			o.addProperty("videourl", "http://video.newsapp.example/" + id + ".mp4");
			o.addProperty("mediaid", s(live, "userid"));
			o.addProperty("username", s(host, "nick_name"));
			o.addProperty("avatar", s(host, "headpic"));
			o.addProperty("createtime", s(live, "create_time"));
			o.addProperty("pic_url", cover(live, "img_url"));
			return o;
		}
		JsonObject post = db.find("liveposts", id);
		if (post != null) {
			o.addProperty("title", s(post, "title"));
			o.addProperty("content", s(post, "title"));
			o.addProperty("videourl", s(post, "videourl").isEmpty() ? "http://video.newsapp.example/" + id + ".mp4" : s(post, "videourl"));
			o.addProperty("mediaid", s(post, "userid"));
			o.addProperty("username", s(db.user(s(post, "userid")), "nick_name"));
			o.addProperty("avatar", s(db.user(s(post, "userid")), "headpic"));
			o.addProperty("createtime", s(post, "addtime"));
			return o;
		}
		JsonObject attitude = db.find("attitudes", id);
		if (attitude != null) {
			o.addProperty("title", s(attitude, "title"));
			o.addProperty("content", s(attitude, "content"));
			o.addProperty("mediaid", s(attitude, "userid"));
			o.addProperty("pic_url", cover(attitude, "pic_url"));
			return o;
		}
		return fail("内容不存在");
	}

	private JsonObject addSnap(String id, String userid) {
		JsonObject v = db.find("smallvideos", id);
		if (v == null) {
			return fail("视频不存在");
		}
		if (guest(userid)) {
			return fail("请先登录");
		}
		if (db.hasPair("snaps", userid, id)) {
			JsonObject o = fail("已经赞过了");
			o.addProperty("snap_count", s(v, "snap_count"));
			return o;
		}
		db.togglePair("snaps", userid, id);
		v.addProperty("snap_count", String.valueOf(parse(s(v, "snap_count"), 0) + 1));
		return ok("snap_count", s(v, "snap_count"));
	}

	private JsonObject addVideo(Map<String, String> p) {
		if (guest(p.get("userid")) || p.get("videourl").isEmpty()) {
			return fail("发布失败");
		}
		JsonObject v = new JsonObject();
		v.addProperty("infoid", db.newId());
		v.addProperty("userid", p.get("userid"));
		v.addProperty("title", p.get("title"));
		v.addProperty("content", p.get("content"));
		v.addProperty("videourl", p.get("videourl"));
		v.addProperty("category_id", p.get("category_id").isEmpty() ? "147" : p.get("category_id"));
		v.addProperty("category_name", "视频");
		v.addProperty("playtime", "00:00");
		v.addProperty("click", "0");
		v.addProperty("create_time", Store.now());
		db.list("videos").add(v);
		return ok("infoid", s(v, "infoid"));
	}

	private JsonObject delete(String id, String userid) {
		for (String name : new String[]{"lives", "videos"}) {
			JsonObject item = db.find(name, id);
			if (item != null) {
				if (guest(userid) || !s(item, "userid").equals(userid)) {
					return fail("只能删除自己发布的内容");
				}
				db.list(name).remove(item);
				return ok("msg", "删除成功");
			}
		}
		return fail("内容不存在");
	}

	/** The user's rooms, newest first, then the videos they uploaded, listed as replays. */
	private JsonObject liveList(String userid, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject l : db.where("lives", "userid", userid)) {
			rows.add(0, itemBean("live", s(l, "infoid")));
		}
		for (JsonObject v : db.where("videos", "userid", userid)) {
			JsonObject row = itemBean("video", s(v, "infoid"));
			row.addProperty("status", "21");
			rows.add(row);
		}
		return page(rows, page);
	}

	private JsonObject livePosts(String room, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject post : db.where("liveposts", "room", room)) {
			JsonObject u = db.user(s(post, "userid"));
			JsonObject row = new JsonObject();
			for (String key : new String[]{"infoid", "userid", "title", "img", "status", "addtime"}) {
				row.addProperty(key, s(post, key));
			}
			row.addProperty("username", s(u, "nick_name"));
			row.addProperty("avatar", s(u, "headpic"));
			row.addProperty("fxurl", fxurl(s(post, "infoid")));
			row.add("imagelist", logos(post));
			rows.add(0, row);
		}
		return page(rows, page);
	}

	private JsonObject liveStatus(String id, String status) {
		JsonObject live = db.find("lives", id);
		if (live == null) {
			return fail("直播间不存在");
		}
		live.addProperty("status", status);
		return ok();
	}

	private JsonObject createLive(Map<String, String> p) {
		JsonObject u = db.user(p.get("userid"));
		if (u == null || !s(u, "mediatype").equals("2")) {
			return fail("只有直播客才能创建直播");
		}
		if (p.get("title").trim().isEmpty()) {
			return fail("标题不能为空");
		}
		JsonObject live = new JsonObject();
		live.addProperty("infoid", db.newId());
		live.addProperty("userid", p.get("userid"));
		live.addProperty("title", p.get("title"));
		live.addProperty("content", p.get("content"));
		live.addProperty("img_url", p.get("img_url"));
		live.addProperty("status", "22");
		live.addProperty("create_time", Store.now());
		db.list("lives").add(live);
		return ok("infoid", s(live, "infoid"));
	}

	private JsonObject addLivePost(Map<String, String> p) {
		JsonObject live = db.find("lives", p.get("infoid"));
		if (live == null) {
			return fail("直播间不存在");
		}
		JsonObject post = new JsonObject();
		post.addProperty("infoid", db.newId());
		post.addProperty("room", p.get("infoid"));
		post.addProperty("userid", p.get("userid"));
		post.addProperty("title", p.get("text"));
		storePictures(post, p.get("urlimg"), "img");
		post.addProperty("videourl", p.get("videourl"));
		post.addProperty("status", p.get("videourl").isEmpty() ? "20" : "21");
		post.addProperty("addtime", Store.now());
		db.list("liveposts").add(post);
		return ok();
	}

	private JsonObject allowComments(String id) {
		JsonObject live = db.find("lives", id);
		if (live == null) {
			return fail("直播间不存在");
		}
		live.addProperty("comments_closed", s(live, "comments_closed").equals("1") ? "0" : "1");
		return ok();
	}

	// ---------------------------------------------------------------- community

	private JsonObject postRow(JsonObject post) {
		JsonObject u = db.user(s(post, "userid"));
		JsonObject topic = db.find("topics", s(post, "picid"));
		JsonObject row = new JsonObject();
		for (String key : new String[]{"infoid", "userid", "text", "picid", "pic_url", "video_url", "ding", "create_time"}) {
			row.addProperty(key, s(post, key));
		}
		row.addProperty("username", s(u, "nick_name"));
		row.addProperty("user_pic", s(u, "headpic"));
		row.addProperty("pictitle", s(topic, "title"));
		row.addProperty("web_url", fxurl(s(post, "infoid")));
		row.addProperty("comments_count", String.valueOf(db.commentCount(s(post, "infoid"))));
		row.add("imagelist", logos(post));
		return row;
	}

	private JsonObject posts(Map<String, String> p) {
		String picid = p.get("picid"), author = p.get("topic_userid"), userid = p.get("userid");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : db.list("posts")) {
			JsonObject post = e.getAsJsonObject();
			boolean match = p.containsKey("picid") ? s(post, "picid").equals(picid)
					: p.containsKey("topic_userid") ? s(post, "userid").equals(author)
					: guest(userid) || s(post, "userid").equals(userid);
			if (match) {
				rows.add(0, postRow(post));
			}
		}
		return page(rows, p.get("page"));
	}

	private JsonObject addPost(Map<String, String> p) {
		if (p.get("text").trim().isEmpty()) {
			return fail("内容不能为空");
		}
		JsonObject post = new JsonObject();
		post.addProperty("infoid", db.newId());
		post.addProperty("userid", p.get("userid"));
		post.addProperty("text", p.get("text"));
		post.addProperty("picid", p.get("topic_id"));
		post.add("images", urls(p.get("pic")));
		post.addProperty("pic_url", "");
		post.addProperty("video_url", p.get("videourl"));
		post.addProperty("ding", "0");
		post.addProperty("create_time", Store.now());
		db.list("posts").add(post);
		return ok("infoid", s(post, "infoid"));
	}

	private JsonObject praise(String id, String type) {
		JsonObject post = db.find("posts", id);
		if (post == null) {
			post = db.find("threadposts", id);
		}
		if (post == null) {
			return fail("内容不存在");
		}
		String key = "1".equals(type) ? "ding" : "cai";
		post.addProperty(key, String.valueOf(parse(s(post, key), 0) + 1));
		return ok("ding", s(post, "ding"));
	}

	private JsonObject topics(String title, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : db.list("topics")) {
			JsonObject t = e.getAsJsonObject();
			if (title.isEmpty() || s(t, "title").contains(title)) {
				JsonObject row = t.deepCopy();
				row.addProperty("imgurl", Store.IMG + s(t, "infoid") + ".png");
				rows.add(row);
			}
		}
		return page(rows, page);
	}

	private JsonObject attitudes(String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : db.list("attitudes")) {
			JsonObject t = e.getAsJsonObject();
			JsonObject row = t.deepCopy();
			String id = s(t, "infoid");
			row.addProperty("pic_url", cover(t, "pic_url"));
			row.addProperty("fxurl", fxurl(id));
			int replies = s(t, "ztid").equals("0") ? db.commentCount(id) : db.where("threadposts", "ztid", s(t, "ztid")).size();
			row.addProperty("comments_count", String.valueOf(replies));
			rows.add(0, row);
		}
		return page(rows, page);
	}

	private JsonObject threadPosts(String ztid, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject post : db.where("threadposts", "ztid", ztid)) {
			JsonObject u = db.user(s(post, "userid"));
			JsonObject row = new JsonObject();
			for (String key : new String[]{"infoid", "text", "pic_url", "ding", "create_time"}) {
				row.addProperty(key, s(post, key));
			}
			row.addProperty("username", s(u, "nick_name"));
			row.addProperty("user_pic", s(u, "headpic"));
			row.addProperty("fxurl", fxurl(s(post, "infoid")));
			row.add("imagelist", logos(post));
			rows.add(0, row);
		}
		return page(rows, page);
	}

	private JsonObject addThreadPost(Map<String, String> p) {
		if (p.get("text").trim().isEmpty()) {
			return fail("内容不能为空");
		}
		JsonObject post = new JsonObject();
		post.addProperty("infoid", db.newId());
		post.addProperty("ztid", p.get("ztid"));
		post.addProperty("userid", p.get("userid"));
		post.addProperty("text", p.get("text"));
		storePictures(post, p.get("pic"), "pic_url");
		post.addProperty("ding", "0");
		post.addProperty("create_time", Store.now());
		db.list("threadposts").add(post);
		return ok();
	}

	private JsonObject addISay(Map<String, String> p) {
		if (p.get("title").trim().isEmpty() && p.get("text").trim().isEmpty()) {
			return fail("内容不能为空");
		}
		JsonObject t = new JsonObject();
		t.addProperty("infoid", db.newId());
		t.addProperty("category_id", "66");
		t.addProperty("ztid", "0");
		t.addProperty("title", p.get("title"));
		t.addProperty("content", p.get("text"));
		t.addProperty("attitudecount", "0");
		t.addProperty("userid", p.get("userid"));
		storePictures(t, p.get("pic"), "pic_url");
		db.list("attitudes").add(t);
		return ok("infoid", s(t, "infoid"));
	}

	private JsonObject poll(String id) {
		JsonObject polls = db.data.getAsJsonObject("polls");
		if (!polls.has(id)) {
			return fail("投票不存在");
		}
		JsonArray data = new JsonArray();
		for (JsonElement e : polls.getAsJsonArray(id)) {
			JsonObject option = e.getAsJsonObject().deepCopy();
			option.addProperty("img_url", Store.IMG + id + "-" + s(option, "id") + ".png");
			data.add(option);
		}
		JsonObject o = ok();
		o.add("data", data);
		return o;
	}

	private JsonObject answer(String id, String ids, String userid) {
		JsonObject polls = db.data.getAsJsonObject("polls");
		if (!polls.has(id) || guest(userid)) {
			return fail("投票失败");
		}
		if (db.hasPair("answers", userid, id)) {
			return fail("您已经投过票了");
		}
		boolean counted = false;
		for (String chosen : ids.split(",")) {
			for (JsonElement e : polls.getAsJsonArray(id)) {
				JsonObject option = e.getAsJsonObject();
				if (s(option, "id").equals(chosen.trim())) {
					option.addProperty("count", String.valueOf(parse(s(option, "count"), 0) + 1));
					counted = true;
				}
			}
		}
		if (!counted) {
			return fail("请选择投票选项");
		}
		db.togglePair("answers", userid, id);
		JsonObject item = db.find("attitudes", id);
		item.addProperty("attitudecount", String.valueOf(parse(s(item, "attitudecount"), 0) + 1));
		return ok("msg", "投票成功");
	}

	// ---------------------------------------------------------------- accounts and people

	private JsonObject sendSms(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号码不合法");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		db.smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": 验证码 " + code);
		return ok("msg", "发送成功");
	}

	private boolean codeMatches(String phone, String code) {
		return phone != null && code != null && code.equals(db.smsCodes.get(phone));
	}

	private JsonObject login(String phone, String password) {
		JsonObject u = db.userByPhone(phone);
		if (u == null || !s(u, "password").equals(password)) {
			return fail("手机号或密码错误");
		}
		JsonObject o = ok("userid", s(u, "userid"));
		o.addProperty("msg", "登录成功");
		return o;
	}

	private JsonObject register(String phone, String password, String code) {
		if (db.userByPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		if (!codeMatches(phone, code)) {
			return fail("验证码错误");
		}
		if (password == null || password.isEmpty()) {
			return fail("密码不能为空");
		}
		db.smsCodes.remove(phone);
		JsonObject u = newUser("用户" + phone.substring(phone.length() - 4));
		u.addProperty("nameuser", phone);
		u.addProperty("password", password);
		return ok("userid", s(u, "userid"));
	}

	private JsonObject newUser(String nickname) {
		JsonObject u = new JsonObject();
		String id = db.newId();
		u.addProperty("userid", id);
		u.addProperty("nick_name", nickname);
		u.addProperty("headpic", "http://img.newsapp.example/head/" + id + ".png");
		u.addProperty("sign", "");
		u.addProperty("amount", "0.00");
		u.addProperty("mediatype", "0");
		u.addProperty("type", "1");
		u.addProperty("paypwd", "0");
		db.list("users").add(u);
		return u;
	}

	private JsonObject resetPassword(String phone, String password, String code) {
		JsonObject u = db.userByPhone(phone);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!codeMatches(phone, code)) {
			return fail("验证码错误");
		}
		db.smsCodes.remove(phone);
		u.addProperty("password", password);
		return ok("msg", "修改成功");
	}

	private JsonObject oauthLogin(Map<String, String> p) {
		String key = p.get("open_name") + ":" + (p.get("unionid").isEmpty() ? p.get("oauth_uid") : p.get("unionid"));
		if (p.get("oauth_uid").isEmpty()) {
			return fail("授权信息不完整");
		}
		List<JsonObject> found = db.where("users", "oauth", key);
		JsonObject u = found.isEmpty() ? newUser(p.get("nickname")) : found.get(0);
		u.addProperty("oauth", key);
		if (!p.get("nickname").isEmpty()) {
			u.addProperty("nick_name", p.get("nickname"));
		}
		if (!p.get("headpic").isEmpty()) {
			u.addProperty("headpic", p.get("headpic"));
		}
		JsonObject o = ok("userid", s(u, "userid"));
		o.addProperty("guidkey", Integer.toHexString(key.hashCode()));
		return o;
	}

	private JsonObject userInfo(String userid) {
		JsonObject u = db.user(userid);
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject o = ok();
		for (String key : new String[]{"userid", "nick_name", "headpic", "sign", "amount", "paypwd", "mediatype", "type"}) {
			o.addProperty(key, s(u, key));
		}
		o.addProperty("m_name", s(u, "nick_name"));
		o.addProperty("m_headpic", s(u, "headpic"));
		o.addProperty("fxurl", fxurl(userid));
		o.addProperty("follow", String.valueOf(db.pairs("follows", userid, null).size()));
		o.addProperty("fans", String.valueOf(db.pairs("follows", null, userid).size()));
		o.addProperty("subcount", o.get("follow").getAsString());
		return o;
	}

	private JsonObject editProfile(Map<String, String> p) {
		JsonObject u = db.user(p.get("userid"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (p.get("nickname").trim().isEmpty()) {
			return fail("昵称不能为空");
		}
		u.addProperty("nick_name", p.get("nickname"));
		u.addProperty("sign", p.get("tag"));
		if (!p.get("headpic").isEmpty()) {
			u.addProperty("headpic", p.get("headpic"));
		}
		return ok("msg", "修改成功");
	}

	private JsonObject follow(String userid, String target) {
		if (guest(userid) || db.user(target) == null || userid.equals(target)) {
			return fail("关注失败");
		}
		boolean now = db.togglePair("follows", userid, target);
		JsonObject o = ok("result_code", now ? "1" : "0");
		o.addProperty("msg", now ? "关注成功" : "取消关注成功");
		return o;
	}

	private static List<String> ids(List<JsonObject> users) {
		List<String> ids = new ArrayList<String>();
		for (JsonObject u : users) {
			ids.add(s(u, "userid"));
		}
		return ids;
	}

	/** An account as the follow, fan and host lists read it (bean.ZbkBean). */
	private JsonObject account(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("userid", s(u, "userid"));
		o.addProperty("headpic", s(u, "headpic"));
		o.addProperty("nick_name", s(u, "nick_name"));
		o.addProperty("sign", s(u, "sign"));
		o.addProperty("fxurl", fxurl(s(u, "userid")));
		return o;
	}

	private JsonObject accounts(List<String> userids, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String id : userids) {
			if (db.user(id) != null) {
				rows.add(account(db.user(id)));
			}
		}
		return page(rows, page);
	}

	private JsonObject mediaUsers(String userid, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : db.where("users", "media", "1")) {
			JsonObject row = account(u);
			row.addProperty("articles", String.valueOf(db.where("articles", "userid", s(u, "userid")).size()));
			row.addProperty("isdy", db.hasPair("follows", userid, s(u, "userid")) ? "Y" : "N");
			rows.add(row);
		}
		return page(rows, page);
	}

	private JsonObject applyHost(Map<String, String> p) {
		JsonObject u = db.user(p.get("userid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (!codeMatches(p.get("mobile"), p.get("verify"))) {
			return fail("验证码错误");
		}
		for (String key : new String[]{"name", "idcard", "img", "mail"}) {
			if (p.get(key).trim().isEmpty()) {
				return fail("资料不完整");
			}
		}
		db.smsCodes.remove(p.get("mobile"));
		JsonObject application = new JsonObject();
		for (String key : new String[]{"userid", "name", "idcard", "img", "mobile", "mail"}) {
			application.addProperty(key, p.get(key));
		}
		db.list("applications").add(application);
		u.addProperty("mediatype", "1");
		return ok("msg", "提交成功");
	}

	private JsonObject messages(String userid, String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>(db.where("messages", "userid", userid));
		Collections.reverse(rows);
		return page(rows, page);
	}

	private JsonObject feedback(String text) {
		if (text == null || text.trim().isEmpty()) {
			return fail("反馈内容不能为空");
		}
		JsonObject f = new JsonObject();
		f.addProperty("text", text);
		f.addProperty("create_time", Store.now());
		db.list("feedback").add(f);
		return ok("msg", "提交成功");
	}

	private JsonObject version() {
		JsonObject v = db.data.getAsJsonObject("version");
		JsonObject o = ok("version", s(v, "version"));
		o.addProperty("url", s(v, "url"));
		return o;
	}

	private JsonObject apps() {
		JsonArray data = new JsonArray();
		for (JsonElement e : db.list("apps")) {
			JsonObject app = e.getAsJsonObject().deepCopy();
			app.addProperty("appicon", "http://img.newsapp.example/app/" + data.size() + ".png");
			data.add(app);
		}
		JsonObject o = ok();
		o.add("data", data);
		return o;
	}

	// ---------------------------------------------------------------- money

	private JsonObject packet(String articleid) {
		for (JsonElement e : db.list("redpackets")) {
			JsonObject packet = e.getAsJsonObject();
			if (s(packet, "articleid").equals(articleid)) {
				return packet;
			}
		}
		return null;
	}

	/** A share of what is left: the last share takes it all, any other between 0.01 and twice the mean. */
	private JsonObject grab(String articleid, String userid) {
		JsonObject packet = packet(articleid);
		JsonObject u = db.user(userid);
		if (packet == null || u == null) {
			return fail("红包不存在");
		}
		JsonArray grabs = packet.getAsJsonArray("grabs");
		int left = parse(s(packet, "qty"), 0) - grabs.size();
		long remaining = Math.round(Store.money(s(packet, "remaining")) * 100);
		boolean grabbed = false;
		for (JsonElement e : grabs) {
			grabbed |= s(e.getAsJsonObject(), "userid").equals(userid);
		}
		if (grabbed || left <= 0 || remaining <= 0) {
			return ok("amount", "-1.00");
		}
		long cents = left == 1 ? remaining : 1 + (long) (random.nextDouble() * (remaining * 2 / left - 1));
		cents = Math.min(cents, remaining - (left - 1));
		packet.addProperty("remaining", Store.money((remaining - cents) / 100.0));
		JsonObject grab = new JsonObject();
		grab.addProperty("userid", userid);
		grab.addProperty("amount", Store.money(cents / 100.0));
		grab.addProperty("time", Store.now());
		grabs.add(grab);
		u.addProperty("amount", Store.money(Store.money(s(u, "amount")) + cents / 100.0));
		return ok("amount", s(grab, "amount"));
	}

	private JsonObject grabs(String articleid, String userid, String page) {
		JsonObject packet = packet(articleid);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		String mine = "0.00";
		if (packet != null) {
			for (JsonElement e : packet.getAsJsonArray("grabs")) {
				JsonObject g = e.getAsJsonObject();
				JsonObject u = db.user(s(g, "userid"));
				JsonObject row = new JsonObject();
				row.addProperty("headpic", s(u, "headpic"));
				row.addProperty("username", s(u, "nick_name"));
				row.addProperty("time", s(g, "time"));
				row.addProperty("amount", s(g, "amount"));
				rows.add(row);
				if (s(g, "userid").equals(userid)) {
					mine = s(g, "amount");
				}
			}
		}
		JsonObject o = page(rows, page);
		JsonObject data = new JsonObject();
		data.addProperty("amount", mine);
		data.addProperty("description", packet == null ? "" : s(packet, "description"));
		data.add("details", o.get("data"));
		o.add("data", data);
		o.addProperty("result", o.get("statuses_code").getAsString());
		return o;
	}

	private JsonObject newPacket(String owner, String articleid, double amount, int qty, String description) {
		JsonObject u = db.user(owner);
		if (u == null) {
			return fail("请先登录");
		}
		if (amount <= 0 || qty <= 0 || amount / qty < 0.01) {
			return fail("红包金额或个数不正确");
		}
		if (Store.money(s(u, "amount")) + 1e-9 < amount) {
			return fail("余额不足");
		}
		u.addProperty("amount", Store.money(Store.money(s(u, "amount")) - amount));
		JsonObject old = packet(articleid);
		if (old != null) {
			db.list("redpackets").remove(old);
		}
		JsonObject packet = new JsonObject();
		packet.addProperty("articleid", articleid);
		packet.addProperty("owner", owner);
		packet.addProperty("amount", Store.money(amount));
		packet.addProperty("remaining", Store.money(amount));
		packet.addProperty("qty", String.valueOf(qty));
		packet.addProperty("description", description);
		packet.add("grabs", new JsonArray());
		db.list("redpackets").add(packet);
		JsonObject flag = new JsonObject();
		flag.addProperty("infoid", articleid);
		db.list("redpacketitems").add(flag);
		return ok("msg", "发送成功");
	}

	private JsonObject sendPacket(String userid, String articleid, String amount, String qty, String name) {
		if (db.find("lives", articleid) == null) {
			return fail("直播间不存在");
		}
		return newPacket(userid, articleid, Store.money(amount), parse(qty, 0), name == null || name.isEmpty() ? "恭喜发财" : name);
	}

	/** A promoted article carrying the packet; its pictures are the URLs in pic_url, each starting with http. */
	private JsonObject sendAdPacket(Map<String, String> p) {
		String id = db.newId();
		JsonObject reply = newPacket(p.get("userid"), id, Store.money(p.get("amount")), parse(p.get("num"), 0), p.get("title"));
		if (!s(reply, "statuses_code").equals("10001")) {
			return reply;
		}
		JsonObject a = new JsonObject();
		a.addProperty("infoid", id);
		a.addProperty("type", "8");
		a.addProperty("channel", "ad");
		a.addProperty("title", p.get("title"));
		a.addProperty("content", p.get("title"));
		JsonArray pics = new JsonArray();
		for (String url : p.get("pic_url").split("(?=http)")) {
			if (!url.isEmpty()) {
				pics.add(url);
			}
		}
		a.add("pics", pics);
		a.addProperty("weburl", p.get("weburl"));
		a.addProperty("video_url", p.get("video_url"));
		a.addProperty("redpacket", "1");
		a.addProperty("label", "红包");
		a.addProperty("category_name", "推广");
		a.addProperty("create_time", Store.now());
		a.addProperty("click", "0");
		a.addProperty("userid", p.get("userid"));
		db.list("articles").add(a);
		return reply;
	}

	private JsonObject packetItems(String page) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : db.list("redpackets")) {
			String id = s(e.getAsJsonObject(), "articleid");
			if (db.find("articles", id) != null) {
				JsonObject row = itemBean("article", id);
				row.addProperty("redpacket", "1");
				rows.add(0, row);
			}
		}
		return page(rows, page);
	}

	private JsonObject withdraw(Map<String, String> p) {
		JsonObject u = db.user(p.get("userid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (!codeMatches(p.get("phonenum"), p.get("code"))) {
			return fail("验证码错误");
		}
		double amount = Store.money(p.get("amount"));
		if (amount <= 0 || amount > Store.money(s(u, "amount")) + 1e-9) {
			return fail("提现金额超过余额");
		}
		db.smsCodes.remove(p.get("phonenum"));
		u.addProperty("amount", Store.money(Store.money(s(u, "amount")) - amount));
		JsonObject w = new JsonObject();
		for (String key : new String[]{"userid", "cardnum", "bankname", "cardname", "amount"}) {
			w.addProperty(key, p.get(key));
		}
		w.addProperty("create_time", Store.now());
		db.list("withdrawals").add(w);
		return ok("msg", "提交成功");
	}
}
