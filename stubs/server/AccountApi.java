/*
 * The server stand-in's account requests: log in / out (user!login, user!logout, a session cookie as the app's
 * HTTP client keeps it), find the password (user!findpwd), the captcha image (code), register with an avatar
 * (reg), resend the activation mail (reg!email), change the password (user/updatePwd), complete the social
 * profile (user/myWjsjInfo!join), and the VIP package check by SMS code (api 1101 verify, 1102 send the code
 * again). Users are the table `users` (seed/accounts.json); a VIP order is a row of `vip_orders` (phone, type =
 * package amount, paid, code, and once verified its holder: Area.vipLevel): nothing here ever pays an order, so a
 * verification answers unpaid unless the caller marked the order paid itself.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;

final class AccountApi extends Area {
	static final String SESSION = "YNSESSION";
	/** A user's social number (wid) is this plus the uid; the app takes one below it for no social number. */
	private static final long FIRST_WID = 1504010L;
	private final SecureRandom random = new SecureRandom();

	AccountApi(StandInServer server, Store store) {
		super(server, store);
	}

	@Override
	Object answer(StandInServer.Request req, int reqNo) {
		if (reqNo == 1101) {
			return vipVerify(req);
		}
		if (reqNo == 1102) {
			return vipSendCode(req);
		}
		switch (req.path) {
		case "user!login":
			return login(req);
		case "user!logout":
			return logout(req);
		case "user!findpwd":
			return findPassword(req);
		case "code":
			return captcha(req);
		case "reg":
			return register(req);
		case "reg!email":
			return resendMail(req);
		case "user/updatePwd":
			return updatePassword(req);
		case "user/myWjsjInfo!join":
			return joinSocial(req);
		default:
			return null;
		}
	}

	/** The login reply (UserInfo): the user's row without the password, with code 0. */
	private JsonObject userInfo(JsonObject user) {
		JsonObject o = user.deepCopy();
		o.remove("pwd");
		o.remove("active");
		o.addProperty("code", 0);
		o.addProperty("head", headOf(user));
		return o;
	}

	/** The avatar's address: an uploaded one, else the social avatar by uid. */
	String headOf(JsonObject user) {
		if (user.has("head") && !user.get("head").isJsonNull()) {
			return user.get("head").getAsString();
		}
		return server.base() + "ynugc/img/wjsj/h" + user.get("uid").getAsLong() + ".png";
	}

	private String session(StandInServer.Request req) {
		String sid = req.cookies.get(SESSION);
		if (sid == null || sid.isEmpty()) {
			sid = token();
			req.setCookies.put(SESSION, sid);
		}
		return sid;
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	private JsonObject userByName(String name) {
		List<JsonObject> found = store.rows("users", u -> u.has("name") && u.get("name").getAsString().equalsIgnoreCase(name));
		return found.isEmpty() ? null : found.get(0);
	}

	private JsonObject userByEmail(String email) {
		List<JsonObject> found = store.rows("users", u -> u.has("email") && u.get("email").getAsString().equalsIgnoreCase(email));
		return found.isEmpty() ? null : found.get(0);
	}

	/** Gives the user a login token (keeping a valid one) and ties the session to it. */
	private void signIn(StandInServer.Request req, JsonObject user) {
		synchronized (store) {
			if (!user.has("ltoken") || user.get("ltoken").isJsonNull() || user.get("ltoken").getAsString().isEmpty()) {
				user.addProperty("ltoken", token());
			}
		}
		String sid = session(req);
		for (JsonObject s : store.rows("sessions", s -> s.get("sid").getAsString().equals(sid))) {
			store.remove("sessions", s);
		}
		JsonObject s = new JsonObject();
		s.addProperty("sid", sid);
		s.addProperty("uid", user.get("uid").getAsLong());
		store.insert("sessions", s);
	}

	private Object login(StandInServer.Request req) {
		String name = trim(req.get("name"));
		String pwd = req.get("pwd");
		if (name.isEmpty() || pwd == null || pwd.isEmpty()) {
			return code(1, "请输入帐号和密码");
		}
		JsonObject user = userByName(name);
		if (user == null || !user.has("pwd") || !pwd.equals(user.get("pwd").getAsString())) {
			return code(1, "帐号或密码错误");
		}
		signIn(req, user);
		return userInfo(user);
	}

	/** Ends the session's login: the token is no longer valid. The app shows the text. */
	private Object logout(StandInServer.Request req) {
		String sid = req.cookies.get(SESSION);
		List<JsonObject> sessions = sid == null ? java.util.Collections.<JsonObject>emptyList()
				: store.rows("sessions", s -> s.get("sid").getAsString().equals(sid));
		if (sessions.isEmpty()) {
			return "您尚未登录";
		}
		for (JsonObject s : sessions) {
			store.remove("sessions", s);
			JsonObject user = store.find("users", "uid", s.get("uid").getAsLong());
			if (user != null) {
				synchronized (store) {
					user.remove("ltoken");
				}
			}
		}
		return "您已成功退出登录";
	}

	/** The app shows the reply as it is: a text. A mail with a new password goes to the registered address. */
	private Object findPassword(StandInServer.Request req) {
		JsonObject user = userByName(trim(req.get("name")));
		if (user == null) {
			return "该帐号不存在";
		}
		String email = trim(req.get("email"));
		if (!user.has("email") || !email.equalsIgnoreCase(user.get("email").getAsString())) {
			return "邮箱与注册邮箱不一致";
		}
		String pwd = String.format("%06d", random.nextInt(1000000));
		synchronized (store) {
			user.addProperty("pwd", pwd);
		}
		mail(user.get("email").getAsString(), "pwd", pwd);
		return "新密码已发送至您的注册邮箱,请查收";
	}

	private void mail(String to, String kind, String text) {
		JsonObject m = new JsonObject();
		m.addProperty("to", to);
		m.addProperty("kind", kind);
		m.addProperty("text", text);
		m.addProperty("time", System.currentTimeMillis());
		store.insert("mails", m);
	}

	/** A new captcha for the session; its image is a placeholder PNG. */
	private Object captcha(StandInServer.Request req) {
		String sid = session(req);
		String code = String.format("%04d", random.nextInt(10000));
		for (JsonObject c : store.rows("captchas", c -> c.get("sid").getAsString().equals(sid))) {
			store.remove("captchas", c);
		}
		JsonObject c = new JsonObject();
		c.addProperty("sid", sid);
		c.addProperty("code", code);
		store.insert("captchas", c);
		return StandInServer.placeholderPng("code" + code);
	}

	/** Registration with the avatar (multipart): the new user is logged in and has a social profile. */
	private Object register(StandInServer.Request req) {
		String sid = req.cookies.get(SESSION);
		List<JsonObject> captchas = sid == null ? java.util.Collections.<JsonObject>emptyList()
				: store.rows("captchas", c -> c.get("sid").getAsString().equals(sid));
		if (captchas.isEmpty() || !captchas.get(0).get("code").getAsString().equalsIgnoreCase(trim(req.get("code")))) {
			return code(1, "验证码错误");
		}
		store.remove("captchas", captchas.get(0));
		String name = trim(req.get("name"));
		String email = trim(req.get("email"));
		if (name.isEmpty() || trim(req.get("pwd")).isEmpty() || email.isEmpty()) {
			return code(1, "请填写帐号、密码和邮箱");
		}
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return code(1, "邮箱格式不正确");
		}
		if (!req.files.containsKey("headimg")) {
			return code(1, "请上传头像");
		}
		JsonObject user;
		synchronized (store) {
			if (userByName(name) != null) {
				return code(1, "该帐号已被注册");
			}
			if (userByEmail(email) != null) {
				return code(1, "该邮箱已被注册");
			}
			long uid = 0;
			for (JsonElement e : store.table("users")) {
				uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsLong());
			}
			user = new JsonObject();
			user.addProperty("uid", uid + 1);
			user.addProperty("name", name);
			user.addProperty("pwd", req.get("pwd").trim());
			user.addProperty("email", email);
			user.addProperty("active", false);
			profile(user, req);
			store.insert("users", user);
		}
		mail(email, "activate", name);
		signIn(req, user);
		JsonObject o = joinResult(user);
		o.addProperty("name", name);
		o.addProperty("ltoken", user.get("ltoken").getAsString());
		o.addProperty("info", "注册成功,激活邮件已发送至" + email);
		return o;
	}

	/** The social profile fields of a registration or a completion, and the avatar; gives the social number. */
	private void profile(JsonObject user, StandInServer.Request req) {
		for (String key : new String[] { "nickname", "sign", "birthday", "school", "company", "hobby", "area" }) {
			if (req.get(key) != null) {
				user.addProperty(key, req.get(key));
			}
		}
		for (String key : new String[] { "marry", "work", "sex" }) {
			if (req.getLong(key, -1) >= 0) {
				user.addProperty(key, req.getLong(key, 0));
			}
		}
		if (req.get("lat") != null) {
			try {
				user.addProperty("lat", Double.parseDouble(req.get("lat")));
				user.addProperty("lng", Double.parseDouble(req.get("lng")));
			} catch (RuntimeException e) {
				// no position
			}
		}
		if (req.files.containsKey("headimg")) {
			long uid = user.get("uid").getAsLong();
			user.addProperty("head", server.base() + "ynugc/img/wjsj/h" + uid + ".png");
			user.addProperty("headBytes", req.files.get("headimg").length);
		}
		if (!user.has("wid")) {
			user.addProperty("wid", FIRST_WID + user.get("uid").getAsLong());
		}
	}

	/** WjsjJoinResult: code, info, id (the social number), wid, uid, name, head, birthday. */
	private JsonObject joinResult(JsonObject user) {
		JsonObject o = code(0, null);
		o.addProperty("id", user.get("wid").getAsLong());
		o.addProperty("wid", user.get("wid").getAsLong());
		o.addProperty("uid", user.get("uid").getAsLong());
		o.addProperty("name", user.get("name").getAsString());
		o.addProperty("head", headOf(user));
		if (user.has("birthday")) {
			o.add("birthday", user.get("birthday"));
		}
		return o;
	}

	private Object resendMail(StandInServer.Request req) {
		String email = trim(req.get("email"));
		JsonObject user = userByEmail(email);
		if (user == null) {
			return code(1, "该邮箱尚未注册");
		}
		if (user.has("active") && user.get("active").getAsBoolean()) {
			return code(1, "该帐号已激活,请直接登录");
		}
		mail(email, "activate", user.get("name").getAsString());
		return code(0, "注册激活邮件已重发至" + email + ",请登录邮箱激活");
	}

	private Object updatePassword(StandInServer.Request req) {
		JsonObject user = userOf(req);
		if (user == null) {
			return code(-99, "登录已失效,请重新登录");
		}
		String pwd = trim(req.get("pwd"));
		if (!user.has("pwd") || !trim(req.get("oldpwd")).equals(user.get("pwd").getAsString())) {
			return code(1, "原始密码不正确");
		}
		if (pwd.isEmpty()) {
			return code(1, "请输入新密码");
		}
		synchronized (store) {
			user.addProperty("pwd", pwd);
		}
		return code(0, "密码修改成功");
	}

	/** Completes the social profile of the logged-in user (multipart with the avatar). */
	private Object joinSocial(StandInServer.Request req) {
		JsonObject user = userOf(req);
		if (user == null) {
			return code(-99, "登录已失效,请重新登录");
		}
		if (!req.files.containsKey("headimg")) {
			return code(1, "请上传头像");
		}
		synchronized (store) {
			profile(user, req);
		}
		JsonObject o = joinResult(user);
		o.addProperty("info", "个人信息完善成功");
		return o;
	}

	/** The orders of a phone for a package; the stand-in never pays one itself. */
	private JsonObject order(String phone, long type) {
		List<JsonObject> orders = store.rows("vip_orders",
				o -> o.get("phone").getAsString().equals(phone) && o.get("type").getAsLong() == type);
		return orders.isEmpty() ? null : orders.get(0);
	}

	private static boolean paid(JsonObject order) {
		return order != null && order.has("paid") && order.get("paid").getAsBoolean();
	}

	/** 1102: sends the 6-digit code again by SMS to a phone whose order of the package is paid. */
	private Object vipSendCode(StandInServer.Request req) {
		String phone = trim(req.get("contact"));
		long type = req.getLong("type", -1);
		if (!phone.matches("1\\d{10}")) {
			return code(1, "手机号码不正确");
		}
		JsonObject order = order(phone, type);
		if (!paid(order)) {
			return code(1, "您尚未成功订购该套餐,请先发送短信订购");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		synchronized (store) {
			order.addProperty("code", code);
		}
		JsonObject sms = new JsonObject();
		sms.addProperty("phone", phone);
		sms.addProperty("text", code);
		store.insert("sms", sms);
		return code(0, "验证码已发送至" + phone + ",请注意查收短信");
	}

	/**
	 * 1101: checks the SMS code of a paid order, which is then kept against the caller: its login, else its device
	 * (Area.vipLevel); the reply's fee is the caller's level.
	 */
	private Object vipVerify(StandInServer.Request req) {
		String phone = trim(req.get("contact"));
		long type = req.getLong("type", -1);
		JsonObject order = order(phone, type);
		if (!paid(order)) {
			return code(1, "您尚未成功订购该套餐,请先发送短信订购");
		}
		if (!order.has("code") || !order.get("code").getAsString().equals(trim(req.get("content")))) {
			return code(1, "验证码不正确");
		}
		JsonObject user = userOf(req);
		synchronized (store) {
			order.addProperty("holder", user != null ? "u" + user.get("uid").getAsLong() : "m" + device(req));
		}
		JsonObject o = code(0, null);
		o.addProperty("fee", vipLevel(req));
		o.addProperty("api", server.base() + "ynapp/");
		o.addProperty("live", server.base() + "ynapp/");
		o.addProperty("video", server.base() + "ynapp/");
		return o;
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}
}
