// Replacement for the app's server (which can't be had), a plain JDK HTTP server on loopback. The
// app reaches it through the JVM's proxy setting (http.proxyHost / http.proxyPort), so every
// http URL the app names arrives here unchanged:
//   POST http://m.newsapp.example/api/Default.aspx  JSON {"cmd": ...} -> the command's JSON reply
//   GET  .../tools/result.ashx?action=sign          -> {"sign": ...} for the cloud upload
//   POST http://upload.cos.example/<path>           -> stores the file, {"url": where it is served}
//   GET  a stored upload                            -> its bytes
//   GET  a picture (.png .jpg .jpeg .gif)           -> a small placeholder picture (a GIF for .gif)
//   GET  any other page                             -> a small HTML page (an article's for its id)
// Run it alone with: java stubserver.NewsServer [port]
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class NewsServer {

	private final HttpServer http;
	final Store db;
	private final Api api;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public NewsServer(int port, String dataFile) throws IOException {
		db = new Store(dataFile);
		api = new Api(db);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
	}

	/** Starts a server on a free loopback port and points this JVM's http proxy at it. */
	public static NewsServer startAsProxy() throws IOException {
		NewsServer server = new NewsServer(0, System.getProperty("stub.data", "stubs/server/data.json"));
		server.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to a phone: what the user reads on the phone. */
	public synchronized String smsCode(String phone) {
		return db.smsCodes.get(phone);
	}

	/** Runs a command as the app would send it; for checking the server's state. */
	public synchronized JsonObject call(String cmd, String... keysAndValues) {
		Map<String, String> params = params(new JsonObject());
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return api.handle(cmd, params);
	}

	/** How many files have been uploaded. */
	public int uploadCount() {
		synchronized (uploads) {
			return uploads.size();
		}
	}

	/** Sets the version the server offers. */
	public synchronized void setVersion(String version) {
		db.data.getAsJsonObject("version").addProperty("version", version);
	}

	private static Map<String, String> params(JsonObject body) {
		Map<String, String> params = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				String value = super.get(key);
				return value == null ? "" : value;
			}
		};
		for (Map.Entry<String, JsonElement> e : body.entrySet()) {
			if (!e.getValue().isJsonNull()) {
				params.put(e.getKey(), e.getValue().getAsString());
			}
		}
		return params;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			String path = uri.getPath();
			byte[] body = read(ex.getRequestBody());
			String key = host + path;
			if (ex.getRequestMethod().equals("POST") && path.endsWith("/Default.aspx")) {
				JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
				JsonObject reply;
				synchronized (this) {
					reply = api.handle(request.has("cmd") ? request.get("cmd").getAsString() : "", params(request));
				}
				send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("result.ashx")) {
				send(ex, 200, "application/json", ("{\"sign\":\"" + UUID.randomUUID() + "\"}").getBytes(StandardCharsets.UTF_8));
			} else if (ex.getRequestMethod().equals("POST") && host.startsWith("upload.")) {
				synchronized (uploads) {
					uploads.put(key, body);
				}
				send(ex, 200, "application/json", ("{\"url\":\"http://" + key + "\"}").getBytes(StandardCharsets.UTF_8));
			} else if (uploads.containsKey(key)) {
				send(ex, 200, "application/octet-stream", uploads.get(key));
			} else if (path.matches("(?i).*\\.(png|jpe?g|gif)")) {
				String format = path.toLowerCase().endsWith(".gif") ? "gif" : "png";
				send(ex, 200, "image/" + format, picture(key, format, path.contains("/head/") ? 96 : 320, path.contains("/head/") ? 96 : 200));
			} else if (path.matches("(?i).*\\.(mp4|m3u8)")) {
				send(ex, 200, "video/mp4", new byte[16]);
			} else {
				send(ex, 200, "text/html;charset=UTF-8", page(path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** An article's page, found by the last number in the path; any other path gets a plain page. */
	private synchronized String page(String path) {
		Matcher m = Pattern.compile("(\\d+)\\D*$").matcher(path);
		JsonObject a = m.find() ? db.find("articles", m.group(1)) : null;
		if (a == null) {
			return "<html><head><title>兴趣度</title></head><body><h1>兴趣度</h1><p>" + path + "</p></body></html>";
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(Store.s(a, "title")).append("</title></head><body><h1>").append(Store.s(a, "title"))
				.append("</h1><p>").append(Store.s(a, "content")).append("</p>");
		for (JsonElement pic : a.getAsJsonArray("pics")) {
			html.append("<img src=\"").append(pic.getAsString()).append("\"/>");
		}
		return html.append("</body></html>").toString();
	}

	/** A solid picture whose colour follows its name, a PNG or a GIF. */
	private static byte[] picture(String name, String format, int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.85f));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		NewsServer server = new NewsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				System.getProperty("stub.data", "stubs/server/data.json"));
		server.http.start();
		System.out.println("news server on 127.0.0.1:" + server.port());
	}
}
