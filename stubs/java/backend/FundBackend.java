/*
 * Stand-in for the app's backend: the hosts fund.example, funds.example, fund-api.example and
 * gjj.example, which can't be had, served as one small HTTP server on one port of this machine
 * (contract: shared/API.md). Under the test host the app sends every request to the base URL in the JVM
 * system property lormevio.server, so this server only sees paths. Data: the JSON files under
 * /backend/ on the class path (see FundData); users, SMS codes, tokens, bindings and avatars live
 * in memory.
 *
 * Rules of the two calculators (all amounts in yuan, from the submitted form fields):
 *
 * Loan, /gjj/daikuancesuan.go (forms of 021 and 0571):
 *  L1  Nothing ("0") unless the applicant has deposited six months in a row (isHFFillSix = 1).
 *  L2  Each person counted gives a multiple of the balances. The spouse counts only when
 *      hasmarried = 1 and misHFFillSix = 1; spouse fields carry the prefix "m".
 *        021:  40 x (gjjBalance + gjjSHF), the supplementary balance gjjSHF counting only when
 *              hasSHF = 1 and isSHFFillSix = 1.
 *        0571: 15 x gjjMonthHF (the average balance of the last 12 months).
 *  L3  Cap: 021 600,000 for one person, 1,200,000 when married (hasmarried = 1);
 *           0571 500,000 for one person, 1,000,000 when married.
 *  L4  At most a share of the price `fund`: a second home (houseType = 1) 40 %; a first home 70 %,
 *      60 % when second-hand (houseNature = 1), 80 % for affordable housing (houseNature = 2).
 *  L5  021 only: the monthly instalment (equal payments, 3.25 % a year, over `period` years) may
 *      take at most half of the counted people's wages; a wage is gjjMonthHF / (2 x
 *      gjjMonthHFRate %), employee and employer each paying the rate.
 *  The result is the smallest of L2..L5, rounded down to a whole 100. Both cities require fund,
 *  period (1..30 years), houseType and houseNature; a missing or bad field gives code 2.
 *
 * Withdrawal, /gjj/tiqucesuan.go, by purpose gjjPT, never more than gjjBalance:
 *  021  1 buying a home: the price `fund`.
 *       2 renting: 0 unless isfullThree = 1 (three months deposited); then 12 months of the rent
 *         `chummage`, at most 2,000 a month counted.
 *       3 leaving the job (workType = 0): the whole balance when the hukou is outside Shanghai
 *         (isSH = 1), 0 when local (isSH = 0); retired (workType = 1): the whole balance when the
 *         legal age is reached (isRetired = 0), 0 when not (isRetired = 1).
 *       4 repaying a loan: repayType 0 (one-off) the whole balance, 1 (monthly) a twelfth of it.
 *  0571 1 buying a home: the amount gjjAmount of the purchase state gfzt (0..3).
 *       2 renting: 0 when a home was bought in the city (isBought = 1); else 12,000 a year single
 *         (isMarried = 0), 24,000 married.
 *       3 leaving the job: the whole balance with a hukou elsewhere (isLocal = 0); with a local
 *         hukou (isLocal = 1) only after unemployedTime >= 2 years, else 0.
 *  The result is rounded down to a whole yuan.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class FundBackend {

	/** The SMS signing key: the plain literal LoginActivity and LoginConfirmActivity sign with. */
	static final String SIGN_KEY = "YOUR_SIGN_KEY";
	static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
	static final double LOAN_YEAR_RATE = 0.0325;
	static final String ICON_PATH = "/upload/icons/";

	/** A refused request: the code and desc of the answer. */
	static final class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	static final class User {
		String mobile, appId, token, iconPath;
		FundData.Account bound;
	}

	static final class SmsCode {
		String code;
		long madeAt;
	}

	private final HttpServer server;
	private final ExecutorService pool;
	private final SecureRandom random = new SecureRandom();
	private FundData data = FundData.load();
	private final Map<String, User> usersByMobile = new HashMap<>();
	private final Map<String, User> usersByAppId = new HashMap<>();
	private final Map<String, SmsCode> codes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	private final Map<String, byte[]> icons = new HashMap<>();
	private final Map<String, String> iconTypes = new HashMap<>();

	private FundBackend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "fund-backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static FundBackend start(int port) {
		try {
			FundBackend backend = new FundBackend(port);
			backend.server.start();
			return backend;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the backend on port " + port, e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The last SMS code made for that number, null when none. */
	public synchronized String lastCode(String mobileNo) {
		return lastCodes.get(mobileNo);
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		FundBackend backend = start(port);
		System.out.println("FundBackend at http://127.0.0.1:" + backend.port());
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith(ICON_PATH)) {
				serveIcon(ex, path);
				return;
			}
			Map<String, String> form = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			readParams(ex, form, files);
			JsonObject answer;
			int status = 200;
			try {
				answer = success(dispatch(path, form, files));
			} catch (Refusal r) {
				answer = new JsonObject();
				answer.addProperty("code", r.code);
				answer.addProperty("desc", r.getMessage());
				if (r.code == 404) status = 404;
			}
			System.out.println("[http] " + path + " -> " + answer.get("code"));
			send(ex, status, "application/json;charset=UTF-8",
					answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject answer = new JsonObject();
			answer.addProperty("code", 500);
			answer.addProperty("desc", "服务器内部错误");
			send(ex, 500, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private synchronized JsonObject dispatch(String path, Map<String, String> form, Map<String, byte[]> files) {
		switch (path) {
			case "/user/mobgetYzm.go": return sendCode(form);
			case "/user/mobRegisterOrLogin.go": return registerOrLogin(form);
			case "/gjj/index.go": return home(login(form), form);
			case "/gjj/getAgentInfos.go": return agencies(form);
			case "/gjj/start.go": return appStart();
			case "/gjj/getcitys.go": return cities();
			case "/gjj/getOrgnizationsById.go": return organisations(form);
			case "/user/gjjlogin.go": return bindAccount(login(form), form);
			case "/user/querypayrecord.go": return payRecords(login(form));
			case "/gjj/gonggao.go": return articles(form);
			case "/user/queryuserinfo.go": return userInfo(login(form));
			case "/user/uploadIcon.go": return uploadIcon(login(form), files);
			case "/gjj/daikuancesuan.go": return calcResult("loanAmount", loanAmount(new Form(form)));
			case "/gjj/tiqucesuan.go": return calcResult("gjjDraw", withdrawalAmount(new Form(form)));
			default: throw new Refusal(404, "接口不存在: " + path);
		}
	}

	private static JsonObject success(JsonObject results) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", 1);
		answer.addProperty("desc", results.has("desc") ? results.remove("desc").getAsString() : "成功");
		answer.add("results", results);
		return answer;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("GMT"));
		ex.getResponseHeaders().set("Date", http.format(new Date()));
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Form-encoded or multipart fields of the query and body; a body is gunzipped only when it starts with 1f 8b. */
	private static void readParams(HttpExchange ex, Map<String, String> form, Map<String, byte[]> files) throws IOException {
		parseForm(ex.getRequestURI().getRawQuery(), form);
		byte[] body = ex.getRequestBody().readAllBytes();
		if (body.length >= 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
			try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
				body = in.readAllBytes();
			}
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			parseMultipart(body, type, form, files);
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), form);
		}
	}

	/** The first value of a repeated field wins. */
	private static void parseForm(String text, Map<String, String> form) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			form.putIfAbsent(key, value);
		}
	}

	private static void parseMultipart(byte[] body, String type, Map<String, String> form, Map<String, byte[]> files) {
		String boundary = null;
		for (String param : type.split(";")) {
			param = param.trim();
			if (param.startsWith("boundary=")) boundary = param.substring(9).replace("\"", "");
		}
		if (boundary == null) throw new Refusal(2, "multipart 缺少 boundary");
		// ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start)) break;
			int next = text.indexOf("\r\n" + delimiter, start);
			if (next < 0) break;
			int headersEnd = text.indexOf("\r\n\r\n", start);
			if (headersEnd < 0 || headersEnd > next) break;
			String headers = text.substring(start, headersEnd);
			String name = headerParam(headers, "name");
			String fileName = headerParam(headers, "filename");
			byte[] content = new byte[next - headersEnd - 4];
			System.arraycopy(body, headersEnd + 4, content, 0, content.length);
			if (name != null) {
				if (fileName != null) files.putIfAbsent(name, content);
				else form.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
			}
			at = next + 2;
		}
	}

	private static String headerParam(String headers, String param) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
			for (String part : line.split(";")) {
				part = part.trim();
				if (part.startsWith(param + "=")) return part.substring(param.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private synchronized void serveIcon(HttpExchange ex, String path) throws IOException {
		byte[] icon = icons.get(path);
		if (icon == null) {
			send(ex, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, iconTypes.get(path), icon);
		}
	}

	// ---- login ----

	private JsonObject sendCode(Map<String, String> form) {
		String mobile = validMobile(form.get("mobileNo"));
		String timestamp = form.getOrDefault("timestamp", "");
		if (!timestamp.matches("\\d+")) throw new Refusal(2, "时间戳不正确");
		String expected = md5Upper("mobileNo=" + mobile + "&timestamp=" + timestamp + "&key=" + SIGN_KEY);
		if (!expected.equals(form.get("signMsg"))) throw new Refusal(2, "签名校验失败");
		SmsCode code = new SmsCode();
		code.code = String.format("%06d", random.nextInt(1_000_000));
		code.madeAt = System.currentTimeMillis();
		codes.put(mobile, code);
		lastCodes.put(mobile, code.code);
		System.out.println("[sms] " + mobile + " -> " + code.code);
		JsonObject results = new JsonObject();
		results.addProperty("desc", "验证码已发送");
		return results;
	}

	private JsonObject registerOrLogin(Map<String, String> form) {
		String mobile = validMobile(form.get("mobileNo"));
		String yzm = form.getOrDefault("yzm", "").trim();
		if (yzm.isEmpty()) throw new Refusal(2, "请输入验证码");
		SmsCode code = codes.get(mobile);
		if (code == null) throw new Refusal(2, "请先获取验证码");
		if (System.currentTimeMillis() - code.madeAt > CODE_LIFETIME_MS) {
			codes.remove(mobile);
			throw new Refusal(2, "验证码已过期，请重新获取");
		}
		if (!code.code.equals(yzm)) throw new Refusal(2, "验证码错误");
		codes.remove(mobile);
		User user = usersByMobile.get(mobile);
		if (user == null) {
			user = new User();
			user.mobile = mobile;
			user.appId = String.valueOf(100001 + usersByMobile.size());
			usersByMobile.put(mobile, user);
			usersByAppId.put(user.appId, user);
		}
		user.token = randomHex(16);
		JsonObject results = new JsonObject();
		results.addProperty("appId", user.appId);
		results.addProperty("accessToken", user.token);
		return results;
	}

	/** The user of a valid appId + accessToken: 9009 when none is sent, 9002 when it is not valid. */
	private User login(Map<String, String> form) {
		String appId = form.get("appId");
		String token = form.get("accessToken");
		if (appId == null || appId.isEmpty() || token == null || token.isEmpty()) {
			throw new Refusal(9009, "请先登录");
		}
		User user = usersByAppId.get(appId);
		if (user == null || !token.equals(user.token)) throw new Refusal(9002, "登录已失效，请重新登录");
		return user;
	}

	private static String validMobile(String mobile) {
		// The same pattern as the app's AppUtils.isMobileNumber: 1 and ten more digits.
		if (mobile == null || !mobile.trim().matches("1\\d{10}")) throw new Refusal(2, "手机号码格式不正确");
		return mobile.trim();
	}

	// ---- home, user ----

	private JsonObject home(User user, Map<String, String> form) {
		if ("1".equals(form.get("flush")) && user.bound != null) {
			// Fetch afresh: read the fund centre's files again and take the account anew.
			data = FundData.load();
			user.bound = findAccount(user.bound.city, user.bound.number());
		}
		JsonObject results = new JsonObject();
		results.addProperty("cbalance", user.bound == null ? "" : user.bound.balance);
		results.addProperty("icon", user.iconPath == null ? "" : user.iconPath);
		return results;
	}

	private FundData.Account findAccount(String city, String number) {
		for (FundData.Account a : data.accounts) {
			if (a.city.equals(city) && a.number().equals(number)) return a;
		}
		return null;
	}

	private JsonObject userInfo(User user) {
		JsonObject results = new JsonObject();
		results.addProperty("CICON", user.iconPath == null ? "" : user.iconPath);
		results.addProperty("CMOBILENO", user.mobile);
		results.addProperty("CREALNAME", user.bound == null ? "" : user.bound.realName);
		return results;
	}

	private JsonObject uploadIcon(User user, Map<String, byte[]> files) {
		byte[] icon = files.get("icon");
		if (icon == null || icon.length == 0) throw new Refusal(2, "请选择头像图片");
		boolean png = icon.length > 4 && (icon[0] & 0xff) == 0x89 && icon[1] == 'P' && icon[2] == 'N' && icon[3] == 'G';
		String path = ICON_PATH + user.appId + "-" + (icons.size() + 1) + (png ? ".png" : ".jpg");
		icons.put(path, icon);
		iconTypes.put(path, png ? "image/png" : "image/jpeg");
		user.iconPath = path;
		return new JsonObject();
	}

	// ---- app, cities, agencies, articles ----

	private JsonObject appStart() {
		FundData.Version v = data.version;
		JsonObject app = new JsonObject();
		app.addProperty("cversion", v.version);
		app.addProperty("ccontent", v.notes);
		app.addProperty("itype", v.type);
		app.addProperty("curl", v.url);
		JsonArray qq = new JsonArray();
		for (String number : v.qqlist) {
			JsonObject item = new JsonObject();
			item.addProperty("cqqnum", number);
			qq.add(item);
		}
		JsonObject results = new JsonObject();
		results.add("app", app);
		results.add("qqlist", qq);
		return results;
	}

	private JsonObject cities() {
		JsonArray list = new JsonArray();
		for (FundData.City c : data.cities) {
			JsonObject item = new JsonObject();
			item.addProperty("ccitycode", c.ccitycode);
			item.addProperty("ccityname", c.ccityname);
			item.addProperty("icityid", c.icityid);
			list.add(item);
		}
		JsonObject results = new JsonObject();
		results.add("list", list);
		return results;
	}

	private JsonObject organisations(Map<String, String> form) {
		String id = form.getOrDefault("icityid", "").trim();
		FundData.City city = null;
		for (FundData.City c : data.cities) {
			if (String.valueOf(c.icityid).equals(id)) city = c;
		}
		if (city == null) throw new Refusal(2, "城市不存在");
		JsonArray list = new JsonArray();
		for (FundData.Org o : city.orgs) {
			JsonObject item = new JsonObject();
			item.addProperty("corgname", o.corgname);
			item.addProperty("ccitycode", city.ccitycode);
			item.addProperty("ccityname", city.ccityname);
			item.addProperty("icityid", String.valueOf(city.icityid));
			item.addProperty("iorgid", o.iorgid);
			item.addProperty("iopentype", o.iopentype);
			item.addProperty("curl", o.curl);
			item.addProperty("cquestionurl", o.cquestionurl);
			list.add(item);
		}
		JsonObject results = new JsonObject();
		results.add("list", list);
		return results;
	}

	/** The city's agencies, nearest to the sent position first, with the great-circle distance. */
	private JsonObject agencies(Map<String, String> form) {
		String city = form.getOrDefault("ccitycode", "");
		double lng, lat;
		try {
			lng = Double.parseDouble(form.getOrDefault("clongitude", ""));
			lat = Double.parseDouble(form.getOrDefault("clatitude", ""));
		} catch (NumberFormatException e) {
			throw new Refusal(2, "定位信息不正确");
		}
		List<FundData.Agency> found = new ArrayList<>();
		Map<FundData.Agency, Double> metres = new HashMap<>();
		for (FundData.Agency a : data.agencies) {
			if (!a.city.equals(city)) continue;
			found.add(a);
			metres.put(a, distanceMetres(lat, lng, a.lat, a.lng));
		}
		found.sort(Comparator.comparing(metres::get));
		JsonArray list = new JsonArray();
		for (FundData.Agency a : found) {
			double m = metres.get(a);
			JsonObject item = new JsonObject();
			item.addProperty("cagentname", a.name);
			item.addProperty("cagentadress", a.address);
			item.addProperty("distance", m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000));
			item.addProperty("phone", a.phone);
			list.add(item);
		}
		JsonObject results = new JsonObject();
		results.add("list", list);
		return results;
	}

	static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** One page (pn, ps) of a city's articles of one type, newest first. */
	private JsonObject articles(Map<String, String> form) {
		String city = form.getOrDefault("addressCode", "");
		String type = form.getOrDefault("articleType", "");
		int pn = positiveInt(form.get("pn"), 1);
		int ps = positiveInt(form.get("ps"), 15);
		List<FundData.Article> found = new ArrayList<>();
		for (FundData.Article a : data.articles) {
			if (a.city.equals(city) && a.type.equals(type)) found.add(a);
		}
		found.sort(Comparator.comparing((FundData.Article a) -> a.date).reversed());
		int tr = found.size();
		int tp = Math.max(1, (tr + ps - 1) / ps);
		JsonArray page = new JsonArray();
		for (int i = (pn - 1) * ps; i < Math.min(tr, pn * ps); i++) {
			FundData.Article a = found.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("aid", a.aid);
			item.addProperty("arcurl", a.arcurl);
			item.addProperty("descrip", a.descrip);
			item.addProperty("ndate", a.date);
			item.addProperty("img", a.img);
			item.addProperty("ntitle", a.title);
			page.add(item);
		}
		JsonObject counts = new JsonObject();
		counts.addProperty("tr", tr);
		counts.addProperty("tp", tp);
		counts.addProperty("pn", pn);
		JsonObject results = new JsonObject();
		results.add("data", page);
		results.add("page", counts);
		return results;
	}

	private static int positiveInt(String text, int fallback) {
		if (text == null || text.trim().isEmpty()) return fallback;
		try {
			int n = Integer.parseInt(text.trim());
			if (n < 1) throw new Refusal(2, "分页参数不正确");
			return n;
		} catch (NumberFormatException e) {
			throw new Refusal(2, "分页参数不正确");
		}
	}

	// ---- fund accounts ----

	/** Checks the credentials by the city's login type and binds the account to the user. */
	private JsonObject bindAccount(User user, Map<String, String> form) {
		String name = form.getOrDefault("cusername", "").trim();
		String password = form.getOrDefault("cpassword", "");
		if (name.isEmpty() || password.isEmpty()) throw new Refusal(2, "请输入账号和密码");
		FundData.City city = data.city(form.getOrDefault("city", ""));
		if (city == null) throw new Refusal(2, "暂不支持该城市");
		String field = city.loginTypes.get(form.getOrDefault("clogintype", ""));
		if (field == null) throw new Refusal(2, "登录方式不正确");
		FundData.Account found = null;
		for (FundData.Account a : data.accounts) {
			if (a.city.equals(city.ccitycode) && name.equals(a.loginId(field))) found = a;
		}
		if (found == null || !found.password.equals(password)) throw new Refusal(2, "账号或密码错误");
		user.bound = found;
		return accountInfo(found);
	}

	private static JsonObject accountInfo(FundData.Account a) {
		JsonObject info = new JsonObject();
		info.addProperty("caccount", a.number());
		info.addProperty("cbalance", a.balance);
		info.addProperty("cpay", a.pay);
		info.addProperty("crealname", a.realName);
		info.addProperty("cstate", a.state);
		return info;
	}

	/** The bound account and its payments grouped by year, newest first. */
	private JsonObject payRecords(User user) {
		FundData.Account a = user.bound;
		if (a == null) throw new Refusal(2, "请先绑定公积金账户");
		List<FundData.Payment> payments = new ArrayList<>(a.records);
		payments.sort(Comparator.comparing((FundData.Payment p) -> p.date).reversed());
		Map<String, JsonArray> years = new TreeMap<>(Comparator.reverseOrder());
		for (FundData.Payment p : payments) {
			JsonObject record = new JsonObject();
			record.addProperty("ccompany", a.company);
			record.addProperty("camount", p.amount);
			record.addProperty("caccount", a.number());
			record.addProperty("cpaydate", p.date);
			record.addProperty("cdesc", p.desc);
			years.computeIfAbsent(p.date.substring(0, 4), y -> new JsonArray()).add(record);
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, JsonArray> e : years.entrySet()) {
			JsonObject year = new JsonObject();
			year.addProperty("year", e.getKey());
			year.add("record", e.getValue());
			list.add(year);
		}
		JsonObject results = new JsonObject();
		results.add("accountInfo", accountInfo(a));
		results.add("list", list);
		return results;
	}

	// ---- calculators (rules at the top of this file) ----

	/** The submitted calculator fields, read strictly. */
	static final class Form {
		final Map<String, String> fields;
		final String city;

		Form(Map<String, String> fields) {
			this.fields = fields;
			this.city = fields.getOrDefault("addressCode", "");
		}

		double num(String key) {
			String v = fields.get(key);
			if (v == null || v.trim().isEmpty()) throw new Refusal(2, "缺少测算项: " + key);
			try {
				double d = Double.parseDouble(v.trim());
				if (d < 0 || Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException();
				return d;
			} catch (NumberFormatException e) {
				throw new Refusal(2, "测算项不是有效数字: " + key);
			}
		}

		String choice(String key, String... options) {
			String v = fields.getOrDefault(key, "").trim();
			for (String o : options) {
				if (o.equals(v)) return v;
			}
			throw new Refusal(2, "测算项取值不正确: " + key);
		}

		boolean yes(String key) {
			return "1".equals(choice(key, "0", "1"));
		}
	}

	private static JsonObject calcResult(String key, double amount) {
		JsonObject results = new JsonObject();
		results.addProperty(key, String.valueOf((long) amount));
		return results;
	}

	static double loanAmount(Form f) {
		if (!"021".equals(f.city) && !"0571".equals(f.city)) throw new Refusal(2, "该城市暂不支持贷款测算");
		double price = f.num("fund");
		double period = f.num("period");
		if (period < 1 || period > 30) throw new Refusal(2, "贷款期限应为1到30年");
		String houseType = f.choice("houseType", "0", "1");
		String houseNature = f.choice("houseNature", "0", "1", "2");
		if (!f.yes("isHFFillSix")) return 0;                                      // L1
		boolean married = f.yes("hasmarried");
		boolean spouse = married && f.yes("misHFFillSix");
		double byBalance, cap;
		double wages = 0;
		if ("021".equals(f.city)) {
			byBalance = shanghaiBalances(f, "") + (spouse ? shanghaiBalances(f, "m") : 0); // L2
			cap = married ? 1_200_000 : 600_000;                                    // L3
			wages = wage(f, "") + (spouse ? wage(f, "m") : 0);
		} else {
			byBalance = 15 * f.num("gjjMonthHF") + (spouse ? 15 * f.num("mgjjMonthHF") : 0);
			cap = married ? 1_000_000 : 500_000;
		}
		double share = "1".equals(houseType) ? 0.4                                  // L4
				: "2".equals(houseNature) ? 0.8 : "1".equals(houseNature) ? 0.6 : 0.7;
		double amount = Math.min(Math.min(byBalance, cap), price * share);
		if ("021".equals(f.city)) {                                                  // L5
			double r = LOAN_YEAR_RATE / 12;
			double n = period * 12;
			amount = Math.min(amount, wages / 2 * (1 - Math.pow(1 + r, -n)) / r);
		}
		return Math.floor(amount / 100) * 100;
	}

	private static double shanghaiBalances(Form f, String p) {
		double balance = f.num(p + "gjjBalance");
		if (f.yes(p + "hasSHF") && f.yes(p + "isSHFFillSix")) balance += f.num(p + "gjjSHF");
		return 40 * balance;
	}

	private static double wage(Form f, String p) {
		double rate = f.num(p + "gjjMonthHFRate");
		if (rate <= 0) throw new Refusal(2, "缴存比例不正确");
		return f.num(p + "gjjMonthHF") / (2 * rate / 100);
	}

	static double withdrawalAmount(Form f) {
		double balance = f.num("gjjBalance");
		double wanted;
		if ("021".equals(f.city)) {
			switch (f.choice("gjjPT", "1", "2", "3", "4")) {
				case "1":
					wanted = f.num("fund");
					break;
				case "2":
					wanted = "1".equals(f.choice("isfullThree", "0", "1")) ? Math.min(f.num("chummage"), 2000) * 12 : 0;
					break;
				case "3":
					if ("1".equals(f.choice("workType", "0", "1"))) {
						wanted = "0".equals(f.choice("isRetired", "0", "1")) ? balance : 0;
					} else {
						wanted = "1".equals(f.choice("isSH", "0", "1")) ? balance : 0;
					}
					break;
				default:
					wanted = "0".equals(f.choice("repayType", "0", "1")) ? balance : balance / 12;
					break;
			}
		} else if ("0571".equals(f.city)) {
			switch (f.choice("gjjPT", "1", "2", "3")) {
				case "1":
					f.choice("gfzt", "0", "1", "2", "3");
					wanted = f.num("gjjAmount");
					break;
				case "2":
					if ("1".equals(f.choice("isBought", "0", "1"))) wanted = 0;
					else wanted = "1".equals(f.choice("isMarried", "0", "1")) ? 24_000 : 12_000;
					break;
				default:
					if ("0".equals(f.choice("isLocal", "0", "1"))) wanted = balance;
					else wanted = f.num("unemployedTime") >= 2 ? balance : 0;
					break;
			}
		} else {
			throw new Refusal(2, "该城市暂不支持提取测算");
		}
		return Math.floor(Math.min(balance, wanted));
	}

	// ---- helpers ----

	private static String md5Upper(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) hex.append(String.format("%02X", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder hex = new StringBuilder();
		for (byte x : b) hex.append(String.format("%02x", x));
		return hex.toString();
	}
}
