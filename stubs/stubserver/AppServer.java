// 代替应用的网站服务器（www.app.example / www.foodcheck.example），这里连不上它。
// 应用经 http.proxyHost/http.proxyPort 把请求转到这里，请求行带绝对 URL，主机名不管。
// 数据来自 data.json，文章缩略图都返回 thumb.png。
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
	private final HttpServer server;
	private final JsonObject data;
	private final byte[] thumb;
	private volatile String version;

	private AppServer(int port) throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(AppServer.class.getResourceAsStream("/stubserver/data.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		version = data.get("version").getAsString();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (InputStream in = AppServer.class.getResourceAsStream("/stubserver/thumb.png")) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) bo.write(buf, 0, n);
		}
		thumb = bo.toByteArray();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static AppServer start(int port) throws IOException {
		return new AppServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void setVersion(String v) {
		version = v;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		if ("/app".equals(path)) {
			send(ex, 200, "application/json; charset=utf-8", api(q).toString().getBytes(StandardCharsets.UTF_8));
		} else if ("/wechat/reportlist".equals(path)) {
			send(ex, 200, "text/html; charset=utf-8", page(q.get("wd")).getBytes(StandardCharsets.UTF_8));
		} else if (isThumb(path)) {
			send(ex, 200, "image/png", thumb);
		} else {
			send(ex, 404, "text/plain; charset=utf-8", "404 not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject api(Map<String, String> q) {
		String m = String.valueOf(q.get("method"));
		if (m.equals("is_update")) {
			JsonObject r = ok("version", new JsonPrimitive(version));
			r.add("url", data.get("url"));
			r.addProperty("mgs", "最新版本 " + version);
			return r;
		} else if (m.equals("get_report_info")) {
			JsonArray list = find("reports", "code", q.get("key_word"));
			JsonObject d = new JsonObject();
			d.add("list", list);
			return list.size() > 0 ? ok("data", d) : fail("没有找到该条码的检测报告");
		} else if (m.equals("get_report_detail")) {
			JsonArray list = find("reports", "report_id", q.get("report_id"));
			return list.size() > 0 ? ok("data", list.get(0)) : fail("没有找到该检测报告");
		} else if (m.equals("article_detail")) {
			JsonArray list = find("articles", "id", q.get("article_id"));
			return list.size() > 0 ? ok("article", list.get(0)) : fail("没有找到该文章");
		} else if (m.equals("article_list")) {
			return ok("list", data.get("articles"));
		}
		return fail("未知的方法: " + m);
	}

	// 标题含 wd 的报告列表页
	private String page(String wd) {
		wd = wd == null ? "" : wd;
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>检测报告</title></head><body><ul>");
		int n = 0;
		for (JsonElement e : data.getAsJsonArray("reports")) {
			JsonObject o = e.getAsJsonObject();
			if (!o.get("title").getAsString().contains(wd)) continue;
			String s = o.get("status").getAsString();
			b.append("<li>").append(o.get("title").getAsString()).append(" - ")
					.append(s.equals("1") ? "合格" : s.equals("2") ? "不合格" : "所检项目合格").append(" - ")
					.append(o.get("s_com").getAsString()).append("</li>");
			n++;
		}
		if (n == 0) {
			b.append("<li>没有找到含“").append(wd.replace("&", "&amp;").replace("<", "&lt;")).append("”的检测报告</li>");
		}
		return b.append("</ul></body></html>").toString();
	}

	private boolean isThumb(String path) {
		for (JsonElement e : data.getAsJsonArray("articles")) {
			if (URI.create(e.getAsJsonObject().get("thumb").getAsString()).getPath().equals(path)) return true;
		}
		return false;
	}

	private JsonArray find(String table, String field, String value) {
		JsonArray r = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(table)) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) r.add(e);
		}
		return r;
	}

	private static JsonObject ok(String name, JsonElement value) {
		JsonObject r = new JsonObject();
		r.addProperty("ret", 0);
		r.add(name, value);
		return r;
	}

	private static JsonObject fail(String mgs) {
		JsonObject r = new JsonObject();
		r.addProperty("ret", 1);
		r.addProperty("mgs", mgs);
		return r;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new HashMap<>();
		if (raw == null) return m;
		for (String p : raw.split("&")) {
			int i = p.indexOf('=');
			if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("AppServer on port " + s.getPort());
	}
}
