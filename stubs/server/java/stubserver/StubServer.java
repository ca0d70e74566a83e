package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's HTTP API server, which is not part of the project: a small in-memory server on the JDK's
 * com.sun.net.httpserver answering the paths of manager/StApiInterface with the field names of the app's Gson
 * models, in the envelope {"code":0,"message":..,"data":..} (code 0 = success). Stations and devices come from
 * seed.json; users, codes, favourites, bookings, orders, top-ups, uploads and posts live in memory. The token is
 * the user's uid. The charging pile is simulated: while a device charges, each poll of it adds a fixed step of
 * energy. Tests call start() before the app's first request (Constant reads the address once, from the system
 * property insthub.server).
 */
public class StubServer implements HttpHandler {

	/** Energy in kWh a charging device gains per getDeviceInfo poll. */
	static final double STEP = 0.5;
	/** Battery size in kWh assumed when the order sets no energy or amount limit. */
	static final double FULL = 40;

	private static StubServer instance;

	private final HttpServer http;
	private final Random random = new Random();
	private final Map<String, JsonObject> users = new LinkedHashMap<>();
	private final Map<String, String[]> codes = new HashMap<>(); // mobile -> {code, process}
	private final Map<String, JsonObject> stations = new LinkedHashMap<>();
	private final Map<String, JsonObject> devices = new LinkedHashMap<>();
	private final Map<String, Integer> idleState = new HashMap<>(); // device state when free, from the seed
	private final Map<String, Set<String>> collects = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final List<JsonObject> books = new ArrayList<>();
	private final List<JsonObject> charges = new ArrayList<>();
	private final List<JsonObject> recharges = new ArrayList<>();
	private final List<JsonObject> publishes = new ArrayList<>();
	private final List<JsonObject> comments = new ArrayList<>();
	private int seq;
	private String message;

	/** Starts the server once (127.0.0.1, free port), sets insthub.server to its address and returns it. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			instance.http.stop(0);
			instance = null;
		}
	}

	/** The last verification code made for this mobile by getAuthCode, or null. */
	public synchronized String authCode(String mobile) {
		String[] c = codes.get(mobile);
		return c == null ? null : c[0];
	}

	/** Adds a user directly (password as the app sends it: MD5 hex) and returns a copy of the record. */
	public synchronized JsonObject addUser(String phone, String passwordMd5Hex, String nick, double balance) {
		if (byPhone(phone) != null) {
			throw new IllegalArgumentException("手机号已注册");
		}
		JsonObject u = new JsonObject();
		u.addProperty("uid", "U" + (++seq));
		u.addProperty("unick", nick == null ? "" : nick);
		u.addProperty("uphone", phone);
		u.addProperty("upassword", passwordMd5Hex);
		u.addProperty("uhead", "");
		u.addProperty("uemail", "");
		u.addProperty("uidentity", "");
		u.addProperty("ugender", "-1");
		u.addProperty("utotalamount", balance);
		u.addProperty("publishnum", 0);
		u.addProperty("last_charge_no", "");
		users.put(str(u, "uid"), u);
		return u.deepCopy();
	}

	private StubServer() throws IOException {
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(
				StubServer.class.getResourceAsStream("/seed.json"), UTF_8)).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("stations")) {
			JsonObject s = e.getAsJsonObject();
			int fast = 0, slow = 0;
			for (JsonElement de : s.remove("devices").getAsJsonArray()) {
				JsonObject d = de.getAsJsonObject();
				d.addProperty("station_id", str(s, "station_id"));
				idleState.put(str(d, "device_id"), intOf(d, "device_state"));
				free(d);
				devices.put(str(d, "device_id"), d);
				if (intOf(d, "device_etype") == 1) {
					fast++;
				} else {
					slow++;
				}
			}
			s.addProperty("fastnum", fast);
			s.addProperty("slownum", slow);
			stations.put(str(s, "station_id"), s);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		http.start();
		String url = "http://127.0.0.1:" + http.getAddress().getPort();
		System.setProperty("insthub.server", url);
		System.out.println("[stubserver] listening on " + url + ", " + stations.size() + " stations");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		int status = 200;
		String type = "application/json; charset=utf-8";
		JsonObject out = new JsonObject();
		byte[] bytes = null;
		synchronized (this) {
			message = "ok";
			try {
				if (images.containsKey(path)) {
					bytes = images.get(path);
					type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "image/png");
				} else {
					JsonElement data = route(path, params(ex, body));
					out.addProperty("code", 0);
					out.addProperty("message", message);
					if (data != null) {
						out.add("data", data);
					}
				}
			} catch (UnsupportedOperationException e) {
				status = 404;
				out.addProperty("code", 404);
				out.addProperty("message", "not found");
			} catch (IllegalArgumentException e) {
				out.addProperty("code", 1);
				out.addProperty("message", e.getMessage());
			}
		}
		if (bytes == null) {
			bytes = out.toString().getBytes(UTF_8);
		}
		System.out.println("[stubserver] " + ex.getRequestMethod() + " " + path + " -> " + status
				+ (out.has("code") ? " " + out.get("code") + " " + out.get("message") : ""));
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private JsonElement route(String path, Map<String, String> p) {
		switch (path) {
		case "/clientuser/getAuthCode": {
			String mobile = req(p, "mobile"), process = req(p, "process");
			if ("1".equals(process) && byPhone(mobile) != null) {
				throw new IllegalArgumentException("手机号已注册");
			}
			if ("2".equals(process) && byPhone(mobile) == null) {
				throw new IllegalArgumentException("用户不存在");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, new String[] {code, process});
			System.out.println("[stubserver] auth code for " + mobile + " (process " + process + "): " + code);
			return null;
		}
		case "/clientuser/regist": {
			String phone = req(p, "uphone"), pwd = req(p, "upassword");
			if (byPhone(phone) != null) {
				throw new IllegalArgumentException("手机号已注册");
			}
			checkCode(phone, req(p, "scode"), "1");
			addUser(phone, pwd, p.get("unick"), 0);
			return null;
		}
		case "/clientuser/login": {
			JsonObject u = byPhone(req(p, "uphone"));
			if (u == null) {
				throw new IllegalArgumentException("用户不存在");
			}
			if (!req(p, "upassword").equalsIgnoreCase(str(u, "upassword"))) {
				throw new IllegalArgumentException("密码错误");
			}
			return u;
		}
		case "/clientuser/getClientUser":
			return user(p);
		case "/clientuser/backPassword": {
			String mobile = req(p, "mobile");
			JsonObject u = byPhone(mobile);
			if (u == null) {
				throw new IllegalArgumentException("用户不存在");
			}
			checkCode(mobile, req(p, "scode"), "2");
			if (p.get("newPwd") != null) {
				u.addProperty("upassword", p.get("newPwd"));
			}
			message = "验证成功";
			return null;
		}
		case "/clientuser/modifyPassword": {
			JsonObject u = user(p);
			String newPwd = req(p, "newPwd");
			if (!req(p, "oldPwd").equalsIgnoreCase(str(u, "upassword"))) {
				throw new IllegalArgumentException("旧密码错误");
			}
			u.addProperty("upassword", newPwd);
			return null;
		}
		case "/clientuser/updateclientuser": {
			JsonObject u = user(p);
			for (String k : new String[] {"unick", "ugender", "uemail", "uidentity", "uhead"}) {
				if (p.containsKey(k)) {
					u.addProperty(k, p.get(k));
					return null;
				}
			}
			throw new IllegalArgumentException("缺少参数");
		}
		case "/clientuser/uploadpic": {
			JsonObject u = user(p);
			String file = req(p, "upfile"), name = p.getOrDefault("upfile.filename", "");
			String img = "/upload/" + str(u, "uid") + "_" + (++seq)
					+ (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
			images.put(img, file.getBytes(ISO_8859_1));
			return new JsonPrimitive(img);
		}
		case "/clientuser/cleanOrderCode": {
			JsonObject u = user(p);
			JsonObject o = find(charges, c -> str(c, "order_no").equals(str(u, "last_charge_no")));
			if (o != null && intOf(o, "order_state") == 0) {
				o.addProperty("order_state", 3);
				JsonObject d = devices.get(str(o, "order_device_id"));
				if (str(o, "order_no").equals(str(d, "cid"))) {
					free(d);
				}
			}
			u.addProperty("last_charge_no", "");
			return null;
		}
		case "/clientdevice/querystation": {
			double lat = num(p, "lat"), lon = num(p, "lon"), dis = num(p, "dis");
			List<JsonObject> near = new ArrayList<>();
			for (JsonObject s : stations.values()) {
				double m = Math.round(distance(lat, lon, dbl(s, "station_lat"), dbl(s, "station_lon")));
				if (m <= dis) {
					JsonObject c = s.deepCopy();
					c.addProperty("distance", m);
					near.add(c);
				}
			}
			near.sort(Comparator.comparingDouble(s -> dbl(s, "distance")));
			return page(near, p);
		}
		case "/clientdevice/getDeviceByStation": {
			String id = req(p, "stationId");
			if (!stations.containsKey(id)) {
				throw new IllegalArgumentException("充电站不存在");
			}
			JsonArray list = new JsonArray();
			for (JsonObject d : devices.values()) {
				if (id.equals(str(d, "station_id"))) {
					list.add(d.deepCopy());
				}
			}
			return list;
		}
		case "/clientdevice/getDeviceInfo": {
			JsonObject d = device(req(p, "deviceId"));
			if (intOf(d, "device_state") == 1) {
				JsonObject o = find(charges, c -> str(c, "order_no").equals(str(d, "cid")));
				double target = target(o), e = Math.min(target, dbl(d, "charge_energy") + STEP);
				double amount = round2(e * dbl(d, "charge_price"));
				d.addProperty("charge_energy", e);
				d.addProperty("charge_amount", amount);
				d.addProperty("charge_percent", (int) (e * 100 / target));
				o.addProperty("order_energy", e);
				o.addProperty("order_total", amount);
			}
			return d.deepCopy();
		}
		case "/clientdevice/deviceCtrl": {
			JsonObject u = user(p), j;
			try {
				j = JsonParser.parseString(req(p, "data")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new IllegalArgumentException("参数错误 data");
			}
			JsonObject o = order(u, str(j, "mobile")), d = devices.get(str(o, "order_device_id"));
			int state = intOf(o, "order_state");
			String flag = "003";
			if ("1".equals(str(j, "chargingFlag"))) {
				if (state > 1) {
					throw new IllegalArgumentException("订单已结束");
				}
				o.addProperty("order_state", 1);
				d.addProperty("device_state", 1);
				flag = "001";
			} else if ("0".equals(str(j, "chargingFlag"))) {
				if (state == 1) {
					settle(o, d);
					flag = "001";
				}
			} else {
				throw new IllegalArgumentException("参数错误 chargingFlag");
			}
			JsonObject w = new JsonObject();
			w.addProperty("rltFlag", flag);
			w.addProperty("failMemo", "");
			w.addProperty("thisRead", "");
			w.addProperty("bmsVin", "");
			return w;
		}
		case "/collect/collectStation": {
			String id = station(req(p, "station_id"));
			if (!collects.computeIfAbsent(str(user(p), "uid"), k -> new LinkedHashSet<>()).add(id)) {
				throw new IllegalArgumentException("已收藏");
			}
			return null;
		}
		case "/collect/checkCollectedStation": {
			String id = station(req(p, "station_id"));
			return new JsonPrimitive(collects.getOrDefault(str(user(p), "uid"), Set.of()).contains(id) ? 1 : 0);
		}
		case "/collect/cancelCollect": {
			String id = station(req(p, "station_id"));
			if (!collects.getOrDefault(str(user(p), "uid"), new LinkedHashSet<>()).remove(id)) {
				throw new IllegalArgumentException("未收藏");
			}
			return null;
		}
		case "/collect/queryCollectedStations": {
			List<JsonObject> list = new ArrayList<>();
			for (String id : collects.getOrDefault(str(user(p), "uid"), Set.of())) {
				list.add(stations.get(id).deepCopy());
			}
			return page(list, p);
		}
		case "/order/book": {
			JsonObject u = user(p), d = device(req(p, "deviceId"));
			String start = req(p, "startTime"), end = req(p, "endTime");
			if (intOf(d, "device_state") != 3) {
				throw new IllegalArgumentException("设备不可预约");
			}
			JsonObject b = new JsonObject();
			b.addProperty("book_id", "B" + (++seq));
			b.addProperty("book_device_id", str(d, "device_id"));
			b.addProperty("book_station_id", str(d, "station_id"));
			b.addProperty("book_start_time", start);
			b.addProperty("book_end_time", end);
			b.addProperty("book_date", now());
			b.addProperty("book_state", 0);
			b.addProperty("book_uid", str(u, "uid"));
			b.addProperty("device_etype", intOf(d, "device_etype"));
			b.addProperty("device_name", str(d, "device_name"));
			b.addProperty("station_name", str(stations.get(str(d, "station_id")), "station_name"));
			books.add(b);
			d.addProperty("device_state", 4);
			d.addProperty("device_workuid", str(u, "uid"));
			return null;
		}
		case "/order/queryBook": {
			String uid = str(user(p), "uid");
			return page(newestFirst(books, b -> uid.equals(str(b, "book_uid"))), p);
		}
		case "/order/cancelBook": {
			String uid = str(user(p), "uid"), id = req(p, "id");
			JsonObject b = find(books, x -> id.equals(str(x, "book_id")) && uid.equals(str(x, "book_uid")));
			if (b == null || intOf(b, "book_state") != 0) {
				throw new IllegalArgumentException("预约不存在或不可取消");
			}
			b.addProperty("book_state", 4);
			JsonObject d = devices.get(str(b, "book_device_id"));
			if (intOf(d, "device_state") == 4 && uid.equals(str(d, "device_workuid"))) {
				d.addProperty("device_state", idleState.get(str(d, "device_id")));
				d.addProperty("device_workuid", "");
			}
			return null;
		}
		case "/order/createCharge": {
			JsonObject u = user(p), d = device(req(p, "device_id"));
			String uid = str(u, "uid"), id = str(d, "device_id");
			int type = (int) num(p, "energy_type"), state = intOf(d, "device_state");
			String data = p.getOrDefault("energy_data", "");
			if (!str(d, "station_id").equals(req(p, "station_id"))) {
				throw new IllegalArgumentException("设备不属于该充电站");
			}
			JsonObject b = find(books, x -> id.equals(str(x, "book_device_id")) && intOf(x, "book_state") == 0);
			boolean booked = state == 4 && b != null && uid.equals(str(b, "book_uid"));
			if (!booked && (state != 0 && state != 3 || !str(d, "cid").isEmpty())) {
				throw new IllegalArgumentException("设备不可用");
			}
			if (dbl(u, "utotalamount") <= 0) {
				throw new IllegalArgumentException("余额不足");
			}
			JsonObject o = new JsonObject();
			o.addProperty("order_no", "C" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq));
			o.addProperty("order_station_id", str(d, "station_id"));
			o.addProperty("order_device_id", id);
			o.addProperty("order_device_type", intOf(d, "device_etype"));
			o.addProperty("order_price", dbl(d, "charge_price"));
			o.addProperty("order_total", 0);
			o.addProperty("order_state", 0);
			o.addProperty("order_date", now());
			o.addProperty("book_id", booked ? str(b, "book_id") : "");
			o.addProperty("energy_type", type);
			o.addProperty("energy_data", data.isEmpty() ? 0 : num(p, "energy_data"));
			o.addProperty("uid", uid);
			o.addProperty("order_energy", 0);
			o.addProperty("order_station_name", str(stations.get(str(d, "station_id")), "station_name"));
			o.addProperty("order_device_name", str(d, "device_name"));
			charges.add(o);
			if (booked) {
				b.addProperty("book_state", 2);
			}
			free(d);
			d.addProperty("device_state", 0);
			d.addProperty("cid", str(o, "order_no"));
			d.addProperty("uid", uid);
			d.addProperty("chargingType", type);
			d.addProperty("chargingData", data);
			u.addProperty("last_charge_no", str(o, "order_no"));
			return o;
		}
		case "/order/getChargeByNo": {
			JsonObject u = user(p);
			return order(u, req(p, "order_no"));
		}
		case "/order/queryUserCharge": {
			String uid = str(user(p), "uid");
			return page(newestFirst(charges, c -> uid.equals(str(c, "uid"))), p);
		}
		case "/order/recharge": {
			JsonObject u = user(p);
			double amount = num(p, "amount");
			if (amount <= 0) {
				throw new IllegalArgumentException("充值金额错误");
			}
			JsonObject r = new JsonObject();
			r.addProperty("recharge_id", "R" + (++seq));
			r.addProperty("order_no", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq);
			r.addProperty("recharge_uid", str(u, "uid"));
			r.addProperty("recharge_amount", amount);
			r.addProperty("recharge_state", 0);
			r.addProperty("recharge_des", p.getOrDefault("desc", ""));
			r.addProperty("recharge_name", p.getOrDefault("name", ""));
			recharges.add(r);
			return r;
		}
		case "/order/createPay": {
			String uid = str(user(p), "uid"), no = req(p, "order_no"), channel = req(p, "channel");
			JsonObject r = find(recharges, x -> no.equals(str(x, "order_no")) && uid.equals(str(x, "recharge_uid")));
			if (r == null) {
				throw new IllegalArgumentException("订单不存在");
			}
			// A Ping++-style charge object for the payment screen; no payment service runs, so it stays unpaid.
			JsonObject c = new JsonObject();
			c.addProperty("id", "ch_" + no);
			c.addProperty("object", "charge");
			c.addProperty("livemode", false);
			c.addProperty("paid", false);
			c.addProperty("app", p.getOrDefault("app_id", ""));
			c.addProperty("channel", channel);
			c.addProperty("order_no", no);
			c.addProperty("amount", Math.round(dbl(r, "recharge_amount") * 100));
			c.addProperty("currency", "cny");
			c.addProperty("subject", str(r, "recharge_des"));
			c.addProperty("body", str(r, "recharge_name"));
			c.add("credential", new JsonObject());
			return new JsonPrimitive(c.toString());
		}
		case "/publish/createpublish": {
			JsonObject u = user(p), post = new JsonObject();
			post.addProperty("publish_id", "M" + (++seq));
			post.addProperty("publish_uid", str(u, "uid"));
			post.addProperty("publish_date", now());
			post.addProperty("uhead", str(u, "uhead"));
			post.addProperty("unick", str(u, "unick"));
			post.addProperty("publish_content", req(p, "content"));
			post.addProperty("publish_imgs", "");
			post.addProperty("publish_addr", p.getOrDefault("addr", ""));
			post.addProperty("publish_lat", p.containsKey("lat") ? num(p, "lat") : 0);
			post.addProperty("publish_lon", p.containsKey("lon") ? num(p, "lon") : 0);
			post.addProperty("comment_size", 0);
			publishes.add(post);
			u.addProperty("publishnum", intOf(u, "publishnum") + 1);
			return null;
		}
		case "/publish/querypublish":
			return page(newestFirst(publishes, x -> true), p);
		case "/publish/getpublishdetail": {
			String id = post(req(p, "publish_id"));
			JsonArray list = new JsonArray();
			for (JsonObject c : comments) {
				if (id.equals(str(c, "publish_id"))) {
					list.add(c);
				}
			}
			JsonObject o = new JsonObject();
			o.add("comments", list);
			return o;
		}
		case "/publish/COMMENT": {
			JsonObject u = user(p), c = new JsonObject();
			String content = req(p, "content"), id = post(req(p, "publish_id"));
			c.addProperty("comment_id", "K" + (++seq));
			c.addProperty("comment_uid", str(u, "uid"));
			c.addProperty("publish_id", id);
			c.addProperty("unick", str(u, "unick"));
			c.addProperty("uhead", str(u, "uhead"));
			c.addProperty("comment_date", now());
			c.addProperty("comment_content", content);
			comments.add(c);
			JsonObject post = find(publishes, x -> id.equals(str(x, "publish_id")));
			post.addProperty("comment_size", intOf(post, "comment_size") + 1);
			return null;
		}
		default:
			throw new UnsupportedOperationException();
		}
	}

	/** Ends a running charge: the order takes the device's energy and amount, the user pays, the device is freed. */
	private void settle(JsonObject o, JsonObject d) {
		JsonObject u = users.get(str(o, "uid"));
		double total = round2(dbl(d, "charge_energy") * dbl(d, "charge_price"));
		o.addProperty("order_energy", dbl(d, "charge_energy"));
		o.addProperty("order_total", total);
		o.addProperty("order_state", 2);
		u.addProperty("utotalamount", round2(dbl(u, "utotalamount") - total));
		free(d);
		d.addProperty("device_workuid", str(u, "uid"));
	}

	private void free(JsonObject d) {
		d.addProperty("device_state", idleState.get(str(d, "device_id")));
		d.addProperty("cid", "");
		d.addProperty("uid", "");
		d.addProperty("charge_energy", 0.0);
		d.addProperty("charge_amount", 0.0);
		d.addProperty("charge_percent", 0);
		if (!d.has("device_workuid")) {
			d.addProperty("device_workuid", "");
		}
	}

	/** kWh at which the order is complete: its energy limit, its amount limit at the price, or a full battery. */
	private static double target(JsonObject o) {
		double data = dbl(o, "energy_data"), t = FULL;
		if (intOf(o, "energy_type") == 1) {
			t = data;
		} else if (intOf(o, "energy_type") == 3) {
			t = data / dbl(o, "order_price");
		}
		return t > 0 ? t : FULL;
	}

	private void checkCode(String mobile, String scode, String process) {
		String[] c = codes.get(mobile);
		if (c == null || !c[0].equals(scode) || !c[1].equals(process)) {
			throw new IllegalArgumentException("验证码错误");
		}
		codes.remove(mobile);
	}

	private JsonObject byPhone(String phone) {
		return find(new ArrayList<>(users.values()), u -> phone.equals(str(u, "uphone")));
	}

	private JsonObject user(Map<String, String> p) {
		JsonObject u = users.get(req(p, "token"));
		if (u == null) {
			throw new IllegalArgumentException("用户不存在");
		}
		return u;
	}

	private JsonObject device(String id) {
		JsonObject d = devices.get(id);
		if (d == null) {
			throw new IllegalArgumentException("设备不存在");
		}
		return d;
	}

	private String station(String id) {
		if (!stations.containsKey(id)) {
			throw new IllegalArgumentException("充电站不存在");
		}
		return id;
	}

	private String post(String id) {
		if (find(publishes, x -> id.equals(str(x, "publish_id"))) == null) {
			throw new IllegalArgumentException("动态不存在");
		}
		return id;
	}

	private JsonObject order(JsonObject u, String no) {
		JsonObject o = find(charges, c -> str(c, "order_no").equals(no) && str(u, "uid").equals(str(c, "uid")));
		if (o == null) {
			throw new IllegalArgumentException("订单不存在");
		}
		return o;
	}

	private static JsonObject find(List<JsonObject> list, Predicate<JsonObject> test) {
		for (JsonObject o : list) {
			if (test.test(o)) {
				return o;
			}
		}
		return null;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> list, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list) {
			if (test.test(o)) {
				out.add(o);
			}
		}
		Collections.reverse(out);
		return out;
	}

	/** {"pageNum","pageSize","totalRowCount","dataList"} for page pageNum (from 1) of pageSize rows. */
	private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
		int size = p.containsKey("pageSize") ? (int) num(p, "pageSize") : 30;
		int number = p.containsKey("pageNum") ? (int) num(p, "pageNum") : 1;
		JsonArray list = new JsonArray();
		for (int k = Math.max(0, (number - 1) * size); k < all.size() && k < number * size; k++) {
			list.add(all.get(k));
		}
		JsonObject o = new JsonObject();
		o.addProperty("pageNum", number);
		o.addProperty("pageSize", size);
		o.addProperty("totalRowCount", all.size());
		o.add("dataList", list);
		return o;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String req(Map<String, String> p, String k) {
		String v = p.get(k);
		if (v == null || v.isEmpty()) {
			throw new IllegalArgumentException("缺少参数 " + k);
		}
		return v;
	}

	private static double num(Map<String, String> p, String k) {
		try {
			return Double.parseDouble(req(p, k));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("参数错误 " + k);
		}
	}

	private static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static double dbl(JsonObject o, String k) {
		return o.get(k).getAsDouble();
	}

	private static int intOf(JsonObject o, String k) {
		return o.get(k).getAsInt();
	}

	/**
	 * Query parameters, url-encoded form fields and multipart parts. A multipart file part is kept as an
	 * ISO-8859-1 string of its bytes, with its file name under "<name>.filename".
	 */
	private static Map<String, String> params(HttpExchange ex, byte[] body) {
		Map<String, String> p = new HashMap<>();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		form(ex.getRequestURI().getRawQuery(), p);
		if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
			form(new String(body, UTF_8), p);
		} else if (ct != null && ct.startsWith("multipart/form-data")) {
			String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
				if (h < 0 || !name.find() || name.start() > h) {
					continue;
				}
				String head = part.substring(0, h), value = part.substring(h + 4, part.length() - 2);
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				if (file.find()) {
					p.put(name.group(1) + ".filename", file.group(1));
					p.put(name.group(1), value);
				} else {
					p.put(name.group(1), new String(value.getBytes(ISO_8859_1), UTF_8));
				}
			}
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
		}
	}
}
