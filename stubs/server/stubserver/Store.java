// Replacement for the app's server (which can't be had): its data, held in memory and seeded from
// stubs/server/data.json, with the lookups the commands share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Store {

	static final int PAGE_SIZE = 10;
	static final String IMG = "http://img.newsapp.example/pic/";

	final JsonObject data;
	/** SMS codes sent, by phone number: the server stands for the SMS gateway too. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	private int nextId = 5000;

	Store(String path) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (JsonElement e : list("redpackets")) {
			JsonObject packet = e.getAsJsonObject();
			packet.addProperty("remaining", s(packet, "amount"));
			packet.add("grabs", new JsonArray());
			JsonObject flag = new JsonObject();
			flag.addProperty("infoid", s(packet, "articleid"));
			list("redpacketitems").add(flag);
		}
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The item of collection name whose infoid (or userid, for users) is id; null when none. */
	JsonObject find(String name, String id) {
		String key = name.equals("users") ? "userid" : "infoid";
		for (JsonElement e : list(name)) {
			if (s(e.getAsJsonObject(), key).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	List<JsonObject> where(String name, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : list(name)) {
			if (s(e.getAsJsonObject(), key).equals(value)) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	JsonObject user(String userid) {
		return find("users", userid);
	}

	JsonObject userByPhone(String phone) {
		List<JsonObject> users = where("users", "nameuser", phone);
		return users.isEmpty() ? null : users.get(0);
	}

	boolean hasPair(String name, String a, String b) {
		for (JsonElement e : list(name)) {
			JsonArray pair = e.getAsJsonArray();
			if (pair.get(0).getAsString().equals(a) && pair.get(1).getAsString().equals(b)) {
				return true;
			}
		}
		return false;
	}

	/** Adds the pair when absent and removes it when present; true when it is now present. */
	boolean togglePair(String name, String a, String b) {
		JsonArray pairs = list(name);
		for (int i = 0; i < pairs.size(); i++) {
			JsonArray pair = pairs.get(i).getAsJsonArray();
			if (pair.get(0).getAsString().equals(a) && pair.get(1).getAsString().equals(b)) {
				pairs.remove(i);
				return false;
			}
		}
		JsonArray pair = new JsonArray();
		pair.add(a);
		pair.add(b);
		pairs.add(pair);
		return true;
	}

	/** The second elements of the pairs whose first is a, or the first of those whose second is b. */
	List<String> pairs(String name, String a, String b) {
		List<String> found = new ArrayList<String>();
		for (JsonElement e : list(name)) {
			JsonArray pair = e.getAsJsonArray();
			if (a != null && pair.get(0).getAsString().equals(a)) {
				found.add(pair.get(1).getAsString());
			} else if (b != null && pair.get(1).getAsString().equals(b)) {
				found.add(pair.get(0).getAsString());
			}
		}
		return found;
	}

	int commentCount(String infoid) {
		return where("comments", "infoid", infoid).size();
	}

	static double money(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}
}
