// Stand-in for the app's outside servers (every *.example host the code names, and the place
// suggestion server of the Baidu stand-in): one JDK HTTP server on 127.0.0.1 answering them all
// from stubs/stubserver/data.txt, on port 80 and over TLS on 443. Start: java
// stubs/stubserver/StubServer.java, with the hosts mapped by -Djdk.net.hosts.file=stubs/hosts in
// the JVM that calls it, and for https that JVM trusting target/stub-tls.p12 (password stub-tls)
// through -Djavax.net.ssl.trustStore.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Dispatches on the last part of the request path. Data changes (orders, booked slots, likes,
 * comments, deleted likes) stay in memory for the server's life; the data file is not written.
 */
public class StubServer {

	/** The data file's records by type; each record holds the fields after the type. */
	private static final Map<String, List<String[]>> db = new HashMap<String, List<String[]>>();
	private static final String[] DAYS = { "first", "second", "third", "fourth" };
	private static final Set<String> seenDevices = new HashSet<String>();
	private static int orderCount = 0;

	public static void main(String[] args) throws Exception {
		load(System.getProperty("stub.data", "stubs/stubserver/data.txt"));
		HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(tls("target/stub-tls.p12", "stub-tls".toCharArray())));
		tls.createContext("/", StubServer::handle);
		tls.start();
		int port = Integer.parseInt(System.getProperty("stub.port", "80"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		System.out.println("stub server on 127.0.0.1:" + port + " and 443");
	}

	/** The TLS key of every host in stubs/hosts, made once by the JDK's keytool into the store. */
	static SSLContext tls(String store, char[] pass) throws Exception {
		if (!new File(store).exists()) {
			new File(store).getParentFile().mkdirs();
			StringBuilder names = new StringBuilder("SAN=");
			for (String line : Files.readAllLines(Paths.get("stubs/hosts"))) {
				if (line.startsWith("127.")) {
					names.append(names.length() > 4 ? ",dns:" : "dns:").append(line.split("\\s+")[1]);
				}
			}
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
					"-alias", "stub", "-dname", "CN=stub server", "-ext", names.toString(), "-validity", "3650",
					"-storetype", "PKCS12", "-keystore", store, "-storepass", new String(pass)).inheritIO().start().waitFor();
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			keys.load(in, pass);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, pass);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	/** Reads "type|field|field..." lines; booked day offsets become dates from today. */
	static void load(String file) throws IOException {
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			String[] rec = Arrays.copyOfRange(f, 1, f.length);
			if (f[0].equals("booked")) {
				rec[0] = LocalDate.now().plusDays(Integer.parseInt(rec[0])).toString();
			}
			rows(f[0]).add(rec);
		}
	}

	static List<String[]> rows(String type) {
		List<String[]> list = db.get(type);
		if (list == null) {
			list = new ArrayList<String[]>();
			db.put(type, list);
		}
		return list;
	}

	/** The first record of the type whose field col equals value, or null. */
	static String[] find(String type, int col, String value) {
		for (String[] r : rows(type)) {
			if (r[col].equals(value)) {
				return r;
			}
		}
		return null;
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String rawQuery = ex.getRequestURI().getRawQuery();
			String rel = path.substring(1);
			String lower = path.toLowerCase();
			if (lower.matches(".*\\.(png|jpe?g|gif)$")) {
				send(ex, 200, "image/png", png(rel));
			} else if (lower.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive",
						("stub apk " + rel).getBytes(StandardCharsets.UTF_8));
			} else if (rel.endsWith("echo")) {
				// Util.doPostStr sends its parameters as a form body: answers the method and the form
				send(ex, 200, "application/json; charset=utf-8", json(obj("method", ex.getRequestMethod(), "form",
						query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))).getBytes(StandardCharsets.UTF_8));
			} else {
				String[] page = find("page", 0, rawQuery == null ? rel : rel + "?" + rawQuery);
				if (page != null) {
					send(ex, 200, "text/html; charset=utf-8", html(page[1], page[2]));
				} else if (rel.isEmpty() && rawQuery != null && rawQuery.matches("product-\\d+\\.html")) {
					String[] g = find("glass", 0, rawQuery.replaceAll("\\D", ""));
					if (g == null) {
						send(ex, 404, "text/html; charset=utf-8", html("404", "没有这个商品"));
					} else {
						send(ex, 200, "text/html; charset=utf-8", html(g[1], g[1] + "，售价 ￥" + g[2] + "，"
								+ g[8] + "，" + g[6] + "款，月销量 " + g[4] + "。"));
					}
				} else {
					Object answer = answer(path.substring(path.lastIndexOf('/') + 1), query(rawQuery));
					if (answer == null) {
						send(ex, 404, "text/plain; charset=utf-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
					} else {
						send(ex, 200, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The JSON answer of an endpoint, or null for an unknown one. */
	static Object answer(String name, Map<String, String> q) {
		switch (name) {
		// www.eyewear-shop.example (HttpRequestServiceImpl): success is the string "1"
		case "get_shop_list.php": {
			List<Object> shops = new ArrayList<Object>();
			for (String[] s : rows("shop")) {
				if (s[1].equals(q.get("district"))) {
					shops.add(shop(s));
				}
			}
			return shops.isEmpty() ? obj("success", "0", "message", "该区域暂无眼镜店", "data", shops)
					: obj("success", "1", "message", "", "data", shops);
		}
		case "shop_comment.php":
			return comments("shop", q.get("shop_id"), q);
		case "goods_comment.php":
			return comments("goods", q.get("goods_id"), q);
		case "try_time.php": {
			Map<String, Object> r = obj("success", "1", "message", "");
			for (int i = 0; i < 4; i++) {
				List<String> free = freeSlots(i);
				if (!free.isEmpty()) {
					r.put(DAYS[i], free);
				}
			}
			return r;
		}
		case "filter.php":
			if (rows("glass").isEmpty()) {
				return obj("success", "0", "message", "暂无筛选条件");
			}
			return obj("success", "1", "message", "", "people", distinct("glass", 6),
					"category", distinct("glass", 7), "brand", distinct("glass", 8));
		case "get_glasses.php":
			return glasses(q);
		case "try_order.php":
			return order(q);
		case "goods_detail.php": {
			String[] g = find("glass", 0, String.valueOf(q.get("goods_id")));
			if (g == null) {
				return obj("success", "0");
			}
			return obj("success", "1", "name", g[1], "sales", g[4], "price", g[2], "market_price", g[3],
					"like_count", g[5], "detail", "http://www.eyewear-shop.example/?product-" + g[0] + ".html",
					"img", Arrays.asList("images/goods/" + g[0] + ".jpg", "images/goods/" + g[0] + "_2.jpg"));
		}
		case "like.php": {
			String[] g = find("glass", 0, String.valueOf(q.get("goods_id")));
			if (g == null || !"1".equals(q.get("like"))) {
				return obj("success", "0");
			}
			g[5] = String.valueOf(Integer.parseInt(g[5]) + 1);
			return obj("success", "1", "like_count", g[5]);
		}
		case "lens.php": {
			List<Object> lens = new ArrayList<Object>();
			for (String[] l : rows("lens")) {
				lens.add(obj("name", l[0], "price", l[1], "selected", false));
			}
			return obj("success", lens.isEmpty() ? "0" : "1", "data", lens);
		}
		case "write_comment.php":
			return writeComment(q);
		// www.campus-app.example (Global, SchoolActivity)
		case "update_apk.php": {
			String[] u = rows("update").get(0);
			return obj("versioncode", Integer.parseInt(u[0]), "url", u[1]);
		}
		case "get_user.php": {
			String[] u = find("user", 0, String.valueOf(q.get("uid")));
			return u == null ? obj("success", 0, "message", "没有这个用户")
					: obj("success", 1, "user", obj("uid", u[0], "school", u[1]));
		}
		// www.shop-host.example (LikeActivity, FaceppDetect): success is the number 1
		case "get_user_like_list.php": {
			List<String[]> liked = new ArrayList<String[]>();
			for (String[] l : likesOf(q.get("device_id"))) {
				String[] g = find("glass", 0, l[1]);
				if (g != null) {
					liked.add(g);
				}
			}
			// page counts from 1, six glasses a page; an empty page ends the list
			return glassLists(page(liked, num(q.get("page"), 1) - 1, 6), "web_url");
		}
		case "del_user_like_list.php": {
			for (String[] l : likesOf(q.get("device_id"))) {
				if (l[1].equals(q.get("goods_id"))) {
					rows("like").remove(l);
					return obj("success", 1);
				}
			}
			return obj("success", 0);
		}
		case "action_face_id_key.php": {
			String[] k = find("facekey", 0, String.valueOf(q.get("facekey")));
			return k == null ? obj("success", 0) : obj("success", 1, "key", k[1], "secret", k[2]);
		}
		// www.glasstryon.example (TryOnGlasses): success is the number 1
		case "return_cat.php":
			return obj("success", 1, "category", tryOnCategories());
		case "download_glass.php": {
			List<String[]> list = new ArrayList<String[]>();
			for (String[] g : rows("glass")) {
				if (g[12].equals(q.get("category"))) {
					list.add(g);
				}
			}
			// start is the page, counted from 0
			return glassLists(page(list, num(q.get("start"), 0), num(q.get("count"), 9)), "detail_url");
		}
		case "get_small_glass.php": {
			String url = String.valueOf(q.get("url")).trim().replaceFirst("^/", "");
			for (String[] g : rows("glass")) {
				if (!g[12].equals("-") && url.equals("tryon/" + g[0] + ".jpg")) {
					return obj("success", 1, "url_small_glass", "frames/" + g[0] + ".png",
							"glass_size", Double.parseDouble(g[13]));
				}
			}
			return obj("success", 0);
		}
		// www.starphoto.example (StartPhotoActivity, ImageListActivity)
		case "get_star_image_android.php":
			return stars(q);
		// api.place-suggest.example (the Baidu SuggestionSearch stand-in)
		case "suggestion": {
			List<Object> places = new ArrayList<Object>();
			String keyword = q.containsKey("query") ? q.get("query") : "";
			for (String[] p : rows("place")) {
				if (p[1].equals(q.get("region")) && p[0].contains(keyword)) {
					places.add(obj("name", p[0], "city", p[1], "district", p[2]));
				}
			}
			return obj("status", places.isEmpty() ? 1 : 0, "result", places);
		}
		default:
			return null;
		}
	}

	/** A comment page: start is the page (from 0), count its size; an empty page is the failure. */
	static Object comments(String kind, String id, Map<String, String> q) {
		List<Object> all = new ArrayList<Object>();
		for (String[] c : rows("comment")) {
			if (c[0].equals(kind) && c[1].equals(id)) {
				all.add(obj("user_img", c[2], "user_name", c[3], "content", c[4]));
			}
		}
		List<Object> pg = page(all, num(q.get("start"), 0), num(q.get("count"), 10));
		return obj("success", pg.isEmpty() ? "0" : "1", "num_comment", String.valueOf(all.size()), "comment", pg);
	}

	/** Records the comment for the shop and for each of the comma-separated goods it names. */
	static Object writeComment(Map<String, String> q) {
		String content = q.get("content");
		String img = q.get("img_url") == null || q.get("img_url").isEmpty() ? "images/avatar/default.png" : q.get("img_url");
		List<String[]> targets = new ArrayList<String[]>();
		if (find("shop", 0, String.valueOf(q.get("shop_id"))) != null) {
			targets.add(new String[] { "shop", q.get("shop_id") });
		}
		for (String id : String.valueOf(q.get("goods_id")).split(",")) {
			if (find("glass", 0, id) != null) {
				targets.add(new String[] { "goods", id });
			}
		}
		if (content == null || content.trim().isEmpty() || targets.isEmpty()) {
			return obj("success", "0");
		}
		for (String[] t : targets) {
			rows("comment").add(0, new String[] { t[0], t[1], img, String.valueOf(q.get("user_name")), content });
		}
		return obj("success", "1");
	}

	/** Glasses matching every filter sent, sorted as asked ("desc" descending, else ascending), one page. */
	static Object glasses(Map<String, String> q) {
		String[] filters = { "people", "category", "brand", "gender", "age" };
		List<String[]> list = new ArrayList<String[]>();
		for (String[] g : rows("glass")) {
			boolean ok = !"1".equals(q.get("recommend")) || g[11].equals("1");
			for (int i = 0; i < filters.length; i++) {
				String v = q.get(filters[i]);
				ok &= v == null || v.isEmpty() || v.equals(g[6 + i]);
			}
			if (ok) {
				list.add(g);
			}
		}
		sortBy(list, q.get("sales_order"), 4);
		sortBy(list, q.get("price_order"), 2);
		List<Object> data = new ArrayList<Object>();
		for (String[] g : page(list, num(q.get("start"), 0), num(q.get("count"), 10))) {
			data.add(obj("id", g[0], "img", "images/goods/" + g[0] + ".jpg", "price", g[2], "bn", g[1], "selected", false));
		}
		return obj("success", data.isEmpty() ? "0" : "1", "data", data);
	}

	static void sortBy(List<String[]> list, String order, final int col) {
		if (order == null || order.isEmpty()) {
			return;
		}
		Comparator<String[]> c = Comparator.comparingDouble(g -> Double.parseDouble(g[col]));
		list.sort(order.equals("desc") ? c.reversed() : c);
	}

	/** Checks the glasses, phone and slot, books the slot and answers the new order. */
	static Object order(Map<String, String> q) {
		String glasses = q.containsKey("glasses") ? q.get("glasses") : "";
		String msg = null;
		if (glasses.isEmpty()) {
			msg = "请先选择要试戴的眼镜";
		} else {
			for (String id : glasses.split(":")) {
				if (find("glass", 0, id) == null) {
					msg = "没有这副眼镜：" + id;
				}
			}
		}
		int day = Arrays.asList(DAYS).indexOf("four".equals(q.get("reserve_day")) ? "fourth" : q.get("reserve_day"));
		String time = q.get("reserve_time");
		if (msg == null && (q.get("phone") == null || !q.get("phone").matches("(\\+?86)?1\\d{10}|0\\d{2,3}-?\\d{7,8}"))) {
			msg = "请填写正确的手机号码";
		}
		if (msg == null && (day < 0 || !freeSlots(day).contains(time))) {
			msg = "请选择可预约的上门时间";
		}
		if (msg != null) {
			return obj("success", "0", "message", msg);
		}
		rows("booked").add(new String[] { LocalDate.now().plusDays(day).toString(), time });
		String[] shop = null;
		for (String[] s : rows("shop")) {
			if (shop == null && s[1].equals(q.get("district"))) {
				shop = s;
			}
		}
		if (shop == null) {
			shop = rows("shop").get(0); // no shop in the order's district: the first one serves it
		}
		orderCount++;
		String sn = "T" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", orderCount);
		return obj("success", "1", "try_sn", sn, "shop_info", obj("shop_id", shop[0]));
	}

	/** The "hh:mm" slots of the day (0 = today) not booked and, today, not past. */
	static List<String> freeSlots(int day) {
		String date = LocalDate.now().plusDays(day).toString();
		List<String> free = new ArrayList<String>();
		for (String t : rows("slots").get(0)[0].split(",")) {
			boolean booked = false;
			for (String[] b : rows("booked")) {
				booked |= b[0].equals(date) && b[1].equals(t);
			}
			if (!booked && (day > 0 || LocalTime.parse(t).isAfter(LocalTime.now()))) {
				free.add(t);
			}
		}
		return free;
	}

	/** The device's like records; a device seen first starts with the "*" ones. */
	static List<String[]> likesOf(String device) {
		String id = String.valueOf(device);
		List<String[]> mine = new ArrayList<String[]>();
		for (String[] l : rows("like")) {
			if (l[0].equals(id)) {
				mine.add(l);
			}
		}
		if (seenDevices.add(id) && mine.isEmpty()) {
			for (String[] l : new ArrayList<String[]>(rows("like"))) {
				if (l[0].equals("*")) {
					mine.add(new String[] { id, l[1] });
				}
			}
			rows("like").addAll(mine);
		}
		return mine;
	}

	/** The parallel lists LikeActivity and TryOnGlasses read; success 0 when there are none. */
	static Object glassLists(List<String[]> glasses, String detailKey) {
		if (glasses.isEmpty()) {
			return obj("success", 0);
		}
		List<String> url = new ArrayList<String>(), bn = new ArrayList<String>(), price = new ArrayList<String>(),
				id = new ArrayList<String>(), detail = new ArrayList<String>();
		for (String[] g : glasses) {
			url.add("tryon/" + g[0] + ".jpg");
			bn.add(g[1]);
			price.add(g[2]);
			id.add(g[0]);
			detail.add("http://www.glasstryon.example/?product-" + g[0] + ".html");
		}
		return obj("success", 1, "url_list", url, "bn_list", bn, "price_list", price, "goodsid_list", id, detailKey, detail);
	}

	static List<String> tryOnCategories() {
		LinkedHashSet<String> cats = new LinkedHashSet<String>(distinct("glass", 12));
		cats.remove("-");
		return new ArrayList<String>(cats);
	}

	/** fetch=name_list: the names grouped by first letter; fetch=images&name=: that star's pictures. */
	static Object stars(Map<String, String> q) {
		List<String[]> stars = rows("star");
		if ("name_list".equals(q.get("fetch"))) {
			TreeMap<String, List<String>> groups = new TreeMap<String, List<String>>();
			for (String[] s : stars) {
				String letter = s[0].substring(0, 1).toUpperCase();
				if (!groups.containsKey(letter)) {
					groups.put(letter, new ArrayList<String>());
				}
				groups.get(letter).add(s[0]);
			}
			List<Object> list = new ArrayList<Object>();
			for (Map.Entry<String, List<String>> e : groups.entrySet()) {
				list.add(obj("letter", e.getKey(), "names", e.getValue()));
			}
			return obj("success", 1, "name_list", list);
		}
		if ("images".equals(q.get("fetch"))) {
			for (int i = 0; i < stars.size(); i++) {
				if (stars.get(i)[0].equals(q.get("name"))) {
					List<String> images = new ArrayList<String>();
					for (int k = 1; k <= Integer.parseInt(stars.get(i)[1]); k++) {
						images.add("http://www.starphoto.example/stars/" + (i + 1) + "_" + k + ".jpg");
					}
					return obj("success", 1, "image_list", images);
				}
			}
			return obj("success", 0, "image_list", new ArrayList<String>());
		}
		return obj("success", 0);
	}

	static Map<String, Object> shop(String[] s) {
		return obj("id", s[0], "img", "images/shop/" + s[0] + ".jpg", "name", s[2], "introduction", s[9],
				"category", s[3], "spec_score", s[4], "service_score", s[5], "address", s[8],
				"gallery_list", Arrays.asList("images/shop/" + s[0] + "_1.jpg", "images/shop/" + s[0] + "_2.jpg"),
				"latitude", s[6], "longitude", s[7]);
	}

	static List<String> distinct(String type, int col) {
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		for (String[] r : rows(type)) {
			set.add(r[col]);
		}
		return new ArrayList<String>(set);
	}

	static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, page) * Math.max(1, size);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + Math.max(1, size)));
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Maps, collections, strings, numbers and booleans as one line of JSON. */
	static String json(Object o) {
		if (o == null || o instanceof Number || o instanceof Boolean) {
			return String.valueOf(o);
		}
		StringBuilder b = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(b.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			}
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (o instanceof Collection) {
			for (Object item : (Collection<?>) o) {
				b.append(b.length() == 0 ? "[" : ",").append(json(item));
			}
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		b.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < 0x20) {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	static byte[] html(String title, String body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * A plain picture, its colour from the path's hash. Try-on frames (frames/...) and their legs
	 * (frames/...+.png) are a dark bar on a transparent background; all else a shape on an opaque one.
	 */
	static byte[] png(String path) throws IOException {
		int h = path.hashCode();
		BufferedImage img;
		if (path.startsWith("frames/")) {
			boolean leg = path.endsWith("+.png");
			img = new BufferedImage(leg ? 300 : 400, leg ? 24 : 160, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(20 + (h & 0x1f), 20 + (h >> 5 & 0x1f), 20 + (h >> 10 & 0x1f)));
			if (leg) {
				g.fillRect(4, 4, 292, 16);
			} else {
				g.fillRect(4, 50, 392, 60);
			}
			g.dispose();
		} else {
			img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(235, 235, 235));
			g.fillRect(0, 0, 240, 240);
			g.setColor(new Color(40 + (h & 0x7f), 40 + (h >> 7 & 0x7f), 40 + (h >> 14 & 0x7f)));
			g.fillOval(30, 30, 180, 180);
			g.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
