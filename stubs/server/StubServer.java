/*
 * 代替本应用服务器的桩服务（不是真正的服务器）：本地 HTTP 服务，收表单 POST，答 {"status","msg","data"}。
 * 数据取自 stubs/server/data.json，任何 .jpg/.png 地址都答以它旁边的一张纯色图（按路径挑选）；用户、验证码、收藏、已读消息、评论、反馈、删除的线路都只存在本实例的内存中。
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every request goes through handle, which serves GET images and downloads directly and turns each
 * POST form into a call on a name taken from the path. call dispatches on that name and either
 * returns a value, which becomes "data" with status 1, or throws Fail, which becomes status 0 with
 * the message. All mutable state lives in the collections below and is touched only under this
 * object's lock: handle and the test readers are synchronized.
 */
public class StubServer {

	/**
	 * page() cuts lists into slices of this many items.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * serializeNulls keeps "data": null in failures and in calls that return null; disabling HTML
	 * escaping leaves characters such as = and < unescaped in the JSON.
	 */
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final JsonObject data;
	private final HttpServer http;
	/**
	 * Deep copies of data.json's users, so password changes and newly registered users never alter
	 * the parsed data.
	 */
	private final List<JsonObject> users = new ArrayList<JsonObject>();
	/** 手机号 → 最近发出的验证码 */
	private final Map<String, String> codes = new HashMap<String, String>();
	/** userId/logisticsId */
	private final Set<String> favourites = new LinkedHashSet<String>();
	/** userId/messageId */
	private final Set<String> readNotices = new HashSet<String>();
	/**
	 * Deleted logisticsIds; the lines stay in data, so orders can still find them through line(id,
	 * true).
	 */
	private final Set<String> deleted = new HashSet<String>();
	/**
	 * Each entry is the whole parsed form of one request, userId included.
	 */
	private final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> feedBacks = new ArrayList<Map<String, String>>();
	/** data.json 里 pictures 列出的纯色图 */
	private final List<byte[]> pictures = new ArrayList<byte[]>();
	private final Random random = new Random();
	/**
	 * Users created by registration or first third-party login get ids counting up from 100.
	 */
	private int nextUserId = 100;

	public StubServer(int port) {
		this(port, "stubs/server/data.json");
	}

	public StubServer(int port, String dataFile) {
		try {
			// The data file path is resolved against the working directory; any read failure
			// becomes an UncheckedIOException.
			data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), UTF_8)).getAsJsonObject();
			// Bound to loopback only; port 0 picks a free port, which port() then reports.
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			for (JsonElement picture : data.getAsJsonArray("pictures")) {
				// Picture names in data.json are resolved next to the data file itself.
				pictures.add(Files.readAllBytes(Paths.get(dataFile).resolveSibling(picture.getAsString())));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (JsonElement u : data.getAsJsonArray("users")) {
			users.add(u.getAsJsonObject().deepCopy());
		}
		JsonObject cities = data.getAsJsonObject("cities");
		// Each line is enriched in place once: city names come from the cities map, and image URLs
		// follow imageBase/logistics/<id>/, e.g. id 7 gives .../logistics/7/title.jpg. Because
		// these URLs end in .jpg or .png, handle later answers them with a picture.
		String img = data.get("imageBase").getAsString() + "/logistics/";
		for (JsonElement e : data.getAsJsonArray("lines")) {
			JsonObject l = e.getAsJsonObject();
			String id = str(l, "logisticsId");
			l.addProperty("startCityName", cities.get(str(l, "startCityId")).getAsString());
			l.addProperty("endCityName", cities.get(str(l, "endCityId")).getAsString());
			l.addProperty("titleMultiUrl", img + id + "/title.jpg");
			l.addProperty("logo", img + id + "/logo.png");
			JsonArray all = new JsonArray();
			all.add(img + id + "/1.jpg");
			all.add(img + id + "/2.jpg");
			l.add("allMultiUrl", all);
			l.addProperty("publishStatusName", "1".equals(str(l, "publishStatus")) ? "已发布" : "未发布");
		}
		// One context for "/" catches every path, so all routing happens in handle and call.
		http.createContext("/", this::handle);
	}

	public void start() {
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** 最近发给这个手机号、还没用过的验证码（测试读“短信”用） */
	public synchronized String lastCode(String mobile) {
		return codes.get(mobile);
	}

	/** 收到的意见反馈（测试读回用） */
	public synchronized List<Map<String, String>> feedBacks() {
		// Returns a copy of the list, so later requests do not change what a test already read.
		return new ArrayList<Map<String, String>>(feedBacks);
	}

	/** 收到的评论（测试读回用） */
	public synchronized List<Map<String, String>> comments() {
		return new ArrayList<Map<String, String>>(comments);
	}

	/** 参数：端口（默认 8088），数据文件（默认 stubs/server/data.json） */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		StubServer server = args.length > 1 ? new StubServer(port, args[1]) : new StubServer(port);
		server.start();
		System.out.println("Stub server listening on http://127.0.0.1:" + server.port());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if ("GET".equals(ex.getRequestMethod())) {
			if (path.endsWith(".jpg") || path.endsWith(".png")) {
				ex.getResponseHeaders().set("Content-Type", "image/png");
				// The same path always yields the same picture; floorMod keeps the index
				// non-negative for negative hashes, e.g. a hash of -7 with 4 pictures gives index
				// 1.
				send(ex, 200, pictures.get(Math.floorMod(path.hashCode(), pictures.size())));
				return;
			}
			// Any other GET must match a downloads key exactly; the body is that string value in
			// UTF-8, otherwise 404 with "Not Found".
			JsonElement file = data.getAsJsonObject("downloads").get(path);
			ex.getResponseHeaders().set("Content-Type",
					file == null ? "text/plain; charset=UTF-8" : "application/vnd.android.package-archive");
			send(ex, file == null ? 404 : 200, (file == null ? "Not Found" : file.getAsString()).getBytes(UTF_8));
			return;
		}
		Map<String, String> p = new HashMap<String, String>();
		// Only the body is parsed, not the query string. Pairs without '=' or with an empty name
		// are skipped, and a repeated name keeps its last value.
		for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		// Normalises the path to the call name: "/x/app/member/login.do" becomes "member/login".
		// Paths without "/app/" keep their leading slash, which is what the "/nodo/..." and "/api"
		// cases expect.
		String name = path.endsWith(".do") ? path.substring(0, path.length() - 3) : path;
		name = name.contains("/app/") ? name.substring(name.indexOf("/app/") + 5) : name;
		JsonObject answer = new JsonObject();
		try {
			// Only Fail is turned into status 0; any other exception escapes handle without a JSON
			// answer being sent.
			JsonElement result = gson.toJsonTree(call(name, p));
			answer.addProperty("status", "1");
			answer.addProperty("msg", "操作成功");
			answer.add("data", result);
		} catch (Fail f) {
			answer.addProperty("status", "0");
			answer.addProperty("msg", f.getMessage());
			answer.add("data", null);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		send(ex, 200, gson.toJson(answer).getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private Object call(String name, Map<String, String> p) {
		// Calls that take no mobile number see "", which userByMobile rejects.
		String mobile = p.getOrDefault("mobileNumber", "");
		switch (name) {
		case "member/login":
			// userByMobile fails with "user does not exist" before the password is ever compared.
			if (!p.getOrDefault("password", "").equals(str(userByMobile(mobile), "password"))) {
				throw new Fail("密码错误");
			}
			return userOut(userByMobile(mobile));
		case "member/regist":
			// The duplicate check runs before checkCode, so a rejected registration leaves the
			// code unused. The mobile number also becomes the user name.
			if (find("mobileNumber", mobile) != null) {
				throw new Fail("该手机号已注册");
			}
			checkCode(mobile, p.get("authCode"));
			return userOut(newUser(mobile, mobile, p.get("password"), "", null));
		case "member/findPassword":
			JsonObject forgot = userByMobile(mobile);
			checkCode(mobile, p.get("authCode"));
			forgot.addProperty("password", p.get("newPassword"));
			return null;
		case "member/changePassword":
			JsonObject me = user(p);
			if (!p.getOrDefault("oldPassword", "").equals(str(me, "password"))) {
				throw new Fail("原密码错误");
			}
			me.addProperty("password", p.get("newPassword"));
			return null;
		case "member/loginByqq":
			// Open ids are prefixed per platform, so the same openId from QQ and from WeChat
			// belongs to different users.
			return openUser("qq:" + p.get("openId"), p);
		case "member/loginByWechat":
			return openUser("wechat:" + p.get("openId"), p);
		case "common/getAuthCode":
			sendCode(mobile);
			return null;
		case "article/articleDetail":
			return data.get("articles");
		case "logistics/searchLogisticsList":
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject l : lines()) {
				// An empty keyword matches every line because contains("") is true. Each city
				// filter accepts an id or a name, and an empty one accepts all.
				if (has(l, p.getOrDefault("keyWord", ""), "logisticsName", "companyAddress", "startCityName", "endCityName")
						&& city(l, p.getOrDefault("startCityId", ""), "start")
						&& city(l, p.getOrDefault("endCityId", ""), "end")) {
					found.add(lineOut(l));
				}
			}
			return page(found, p);
		case "logistics/logisticsDetail":
			JsonObject detail = lineOut(line(p.get("logisticsId")));
			String userId = p.getOrDefault("userId", "");
			// Favourites are keyed "userId/logisticsId"; without a userId the key starts with "/"
			// and cannot match a real user's favourite.
			detail.addProperty("isCollected", favourites.contains(userId + "/" + p.get("logisticsId")) ? "1" : "0");
			return detail;
		case "logistics/collectedLogisticsList":
		case "logistics/userLogisticsList":
			String uid = str(user(p), "userId");
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject l : lines()) {
				// One loop serves both list calls: own lines are matched by ownerId, collected
				// ones through favourites.
				if (name.startsWith("logistics/user") ? uid.equals(str(l, "ownerId"))
						: favourites.contains(uid + "/" + str(l, "logisticsId"))) {
					mine.add(lineOut(l));
				}
			}
			return page(mine, p);
		case "logistics/deleteLogistics":
			// line() fails first when the line is unknown or already deleted, so deleting twice
			// reports "not found".
			if (!str(user(p), "userId").equals(str(line(p.get("logisticsId")), "ownerId"))) {
				throw new Fail("只能删除自己发布的物流");
			}
			deleted.add(p.get("logisticsId"));
			return null;
		case "collection/collection":
			// Going through line() rejects unknown or deleted lines, and the set ignores a
			// repeated collection.
			favourites.add(str(user(p), "userId") + "/" + str(line(p.get("logisticsId")), "logisticsId"));
			return null;
		case "collection/delCollection":
			// Unlike collecting, this does not check the line, and removing a favourite that is
			// absent changes nothing.
			favourites.remove(str(user(p), "userId") + "/" + p.get("logisticsId"));
			return null;
		case "notice/searchUserNotice":
			String reader = str(user(p), "userId");
			List<JsonObject> notices = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray("notices")) {
				// The copy lets the userId be dropped and isRead be rewritten without touching
				// data. A notice reads "1" if data.json marks it so or readNotice has recorded it.
				JsonObject n = e.getAsJsonObject().deepCopy();
				if (reader.equals(str(n, "userId"))) {
					n.remove("userId");
					n.addProperty("isRead", "1".equals(str(n, "isRead"))
							|| readNotices.contains(reader + "/" + str(n, "messageId")) ? "1" : "0");
					notices.add(n);
				}
			}
			return page(notices, p);
		case "notice/readNotice":
			String owner = str(user(p), "userId");
			for (JsonElement e : data.getAsJsonArray("notices")) {
				JsonObject n = e.getAsJsonObject();
				// A user can mark only their own notice; someone else's messageId gets "message
				// does not exist".
				if (owner.equals(str(n, "userId")) && str(n, "messageId").equals(p.get("messageId"))) {
					readNotices.add(owner + "/" + p.get("messageId"));
					return null;
				}
			}
			throw new Fail("消息不存在");
		case "order/userOrderList":
			String buyer = str(user(p), "userId");
			List<JsonObject> orders = new ArrayList<JsonObject>();
			for (JsonElement e : data.getAsJsonArray("orders")) {
				JsonObject o = e.getAsJsonObject();
				if (buyer.equals(str(o, "userId"))) {
					// Orders look lines up including deleted ones, and then take publishStatus and
					// displayLevel from the order instead of the line.
					JsonObject order = lineOut(line(str(o, "logisticsId"), true));
					order.addProperty("publishStatus", str(o, "publishStatus"));
					order.addProperty("displayLevel", str(o, "displayLevel"));
					order.remove("publishStatusName");
					orders.add(order);
				}
			}
			return page(orders, p);
		case "comment/comment":
			comments.add(p);
			return null;
		case "feedBack/feedBack":
			feedBacks.add(p);
			return null;
		case "/nodo/api/cas/sendcode":
			sendCode(p.getOrDefault("sendto", ""));
			return phone(p.getOrDefault("sendto", ""));
		// The checks run in order: user, then password match, then code. A mismatch therefore
		// fails before checkCode and keeps the code usable.
		case "/nodo/api/cas/forgotpassword":
			String phone = p.getOrDefault("phone", "");
			JsonObject lost = userByMobile(phone);
			if (!p.getOrDefault("password", "").equals(p.get("repassword"))) {
				throw new Fail("两次输入密码不一致");
			}
			checkCode(phone, p.get("code"));
			lost.addProperty("password", p.get("password"));
			return phone(phone);
		case "/api":
			// The signature covers only app and class; a missing value enters the hash as "null".
			// A valid call is re-dispatched to the matching /nodo case with the same parameters.
			if (!sign(p.get("app"), p.get("class")).equals(p.get("sign"))) {
				throw new Fail("签名错误");
			}
			if ("SendCode".equals(p.get("class"))) {
				return call("/nodo/api/cas/sendcode", p);
			}
			if ("ForgotPassword".equals(p.get("class"))) {
				return call("/nodo/api/cas/forgotpassword", p);
			}
			throw new Fail("接口不存在");
		default:
			throw new Fail("接口不存在");
		}
	}

	/** 与 com.bm.https.ForgetPwdService.getSign 相同的签名（服务器自己持有同一常量） */
	private static String sign(String app, String clazz) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest((app + clazz + "wltxl_cas").getBytes(UTF_8))) {
				// Two lower-case hex digits per byte, so the signature is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void sendCode(String mobile) {
		// Always six digits, zero-padded: 4217 becomes "004217". Each new code replaces the
		// previous one for that number, and printing it stands in for the SMS.
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[SMS to " + mobile + "] 验证码 " + code);
	}

	private void checkCode(String mobile, String code) {
		// A wrong or missing code leaves the stored one in place; only a match consumes it.
		if (code == null || !code.equals(codes.get(mobile))) {
			throw new Fail("验证码错误");
		}
		codes.remove(mobile);
	}

	private JsonObject find(String field, String value) {
		for (JsonObject u : users) {
			// A null value never matches. The first user in list order wins, so seeded users come
			// before registered ones.
			if (value != null && value.equals(str(u, field))) {
				return u;
			}
		}
		return null;
	}

	private JsonObject userByMobile(String mobile) {
		JsonObject u = mobile.isEmpty() ? null : find("mobileNumber", mobile);
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	/** 需要登录的接口：按 userId 找用户 */
	private JsonObject user(Map<String, String> p) {
		if (p.getOrDefault("userId", "").isEmpty()) {
			throw new Fail("请先登录");
		}
		JsonObject u = find("userId", p.get("userId"));
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	private JsonObject newUser(String mobile, String userName, String password, String userIcon, String openId) {
		JsonObject u = new JsonObject();
		u.addProperty("userId", String.valueOf(nextUserId++));
		u.addProperty("userName", userName);
		u.addProperty("mobileNumber", mobile);
		u.addProperty("password", password);
		u.addProperty("userIcon", userIcon);
		// A null openId or password is stored as JSON null, which str later reads as "".
		u.addProperty("openId", openId);
		users.add(u);
		return u;
	}

	private JsonObject openUser(String openId, Map<String, String> p) {
		JsonObject u = find("openId", openId);
		return userOut(u != null ? u : newUser("", p.get("userName"), null, p.get("userIcon"), openId));
	}

	private static JsonObject userOut(JsonObject u) {
		JsonObject o = new JsonObject();
		// Only these four fields are sent, so passwords and openIds stay on the server; missing
		// ones come out as "".
		for (String f : new String[] { "userId", "userName", "mobileNumber", "userIcon" }) {
			o.addProperty(f, str(u, f));
		}
		return o;
	}

	private static JsonObject phone(String phone) {
		JsonObject o = new JsonObject();
		o.addProperty("phone", phone);
		return o;
	}

	/**
	 * Returns the original objects from data, not copies, so callers pass them through lineOut
	 * before changing them.
	 */
	private List<JsonObject> lines() {
		List<JsonObject> live = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("lines")) {
			if (!deleted.contains(str(e.getAsJsonObject(), "logisticsId"))) {
				live.add(e.getAsJsonObject());
			}
		}
		return live;
	}

	private JsonObject line(String logisticsId) {
		return line(logisticsId, false);
	}

	private JsonObject line(String logisticsId, boolean withDeleted) {
		for (JsonElement e : data.getAsJsonArray("lines")) {
			if (str(e.getAsJsonObject(), "logisticsId").equals(logisticsId) && (withDeleted || !deleted.contains(logisticsId))) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail("物流信息不存在");
	}

	private static JsonObject lineOut(JsonObject l) {
		// Deep copy, so adding isCollected or order fields never alters the stored line.
		JsonObject o = l.deepCopy();
		o.remove("ownerId");
		return o;
	}

	private static boolean has(JsonObject l, String keyWord, String... fields) {
		for (String f : fields) {
			if (str(l, f).contains(keyWord)) {
				return true;
			}
		}
		return false;
	}

	private static boolean city(JsonObject l, String city, String side) {
		return city.isEmpty() || city.equals(str(l, side + "CityId")) || city.equals(str(l, side + "CityName"));
	}

	private static List<JsonObject> page(List<JsonObject> all, Map<String, String> p) {
		int number;
		try {
			// A missing or non-numeric pageNumber (parseInt(null) also throws
			// NumberFormatException) falls back to page 1, as does anything below 1.
			number = Math.max(1, Integer.parseInt(p.get("pageNumber")));
		} catch (NumberFormatException e) {
			number = 1;
		}
		// Computed in long so a huge page number cannot overflow. With 23 items, page 3 gives
		// 20..23 and page 5 gives an empty list.
		int from = (int) Math.min(all.size(), (number - 1L) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		// Absent fields and JSON null both read as "", which is why comparisons against stored
		// fields never see null.
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** 业务错误：status 0，msg 为中文提示 */
	private static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}
}
