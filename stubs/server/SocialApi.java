/*
 * The server stand-in's social ("wjsj") requests: 900101 (the section's home), 900102 (all users), 900103 (my
 * friends), 900104 (activities), 900105 (an activity with its members and comments), 900107 (a user's page, or
 * my own profile), 900108 (user search), 9905 types 2 and 3 (activity themes, participant counts),
 * user/myWjsjInfo (profile save with photos) and its actions !me !users !frdadd !frdvalid !frddel !addact
 * !joinact !outact, and user/comments of type 41 (activity comments).
 * A social user is a row of `users` with a social number `wid`; the viewer is the user of the request's ltoken,
 * else of the session cookie (AccountApi's login), else the user id the app puts in its User-Agent ("_u<uid>");
 * actions that change something take the login only (the ltoken, else the session). Friend requests are rows of
 * `friends` (uid asks fid; state 0 waiting, 1 friends, 3 refused, 9 ended by `by`), visits rows of `visits` (vid
 * visited uid); activities are `acts` (themes `actThemes`, participant counts `actCounts`), their members
 * `actUsers`, comments `actMsgs`.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SocialApi extends Area {
	private static final int PAGE = 10;
	/** Social numbers are FIRST_WID + uid (as AccountApi gives them). */
	private static final long FIRST_WID = 1504010;

	SocialApi(StandInServer server, Store store) {
		super(server, store);
	}

	@Override
	Object answer(StandInServer.Request req, int reqNo) {
		switch (reqNo) {
		case 900101:
			return index(req);
		case 900102:
			return allUsers(req);
		case 900103:
			return friendsPage(viewer(req), (int) req.getLong("pageNo", 1));
		case 900104:
			return acts(req);
		case 900105:
			return actDetail(req);
		case 900107:
			return userPage(req);
		case 900108:
			return search(req);
		case 9905:
			return listItems(req);
		default:
			break;
		}
		if (req.path.startsWith("user/myWjsjInfo")) {
			return myInfo(req, req.path.substring("user/myWjsjInfo".length()));
		}
		if (req.path.equals("user/comments") && "41".equals(req.get("type"))) {
			return comment(req);
		}
		return null;
	}

	// ---------------------------------------------------------------- users

	/** The caller (Area.caller); his last activity is now. */
	private JsonObject viewer(StandInServer.Request req) {
		JsonObject u = caller(req);
		if (u != null) {
			u.addProperty("time", System.currentTimeMillis());
		}
		return u;
	}

	private static long num(JsonObject o, String key, long def) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : def;
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static long uid(JsonObject u) {
		return num(u, "uid", -1);
	}

	private static boolean social(JsonObject u) {
		return num(u, "wid", 0) > 0;
	}

	private JsonObject userByUid(long uid) {
		return store.find("users", "uid", uid);
	}

	private String head(JsonObject u) {
		String head = str(u, "head");
		return head != null ? head : server.base() + "ynugc/img/wjsj/h" + uid(u) + ".png";
	}

	private static Integer age(String birthday) {
		try {
			return Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A user as the app's WjsjUser reads him (id = social number); distance in metres from the viewer. */
	private JsonObject wjsjUser(JsonObject u, JsonObject viewer) {
		JsonObject w = new JsonObject();
		if (social(u)) {
			w.addProperty("id", num(u, "wid", 0));
		}
		w.addProperty("uid", uid(u));
		for (String key : new String[] { "name", "nickname", "bgimg", "birthday", "sex", "sign", "company", "school",
				"hobby", "area", "marry", "work" }) {
			if (u.has(key)) {
				w.add(key, u.get(key));
			}
		}
		w.addProperty("vip", vipLevel("u" + uid(u)));
		w.addProperty("head", head(u));
		Integer age = age(str(u, "birthday"));
		if (age != null) {
			w.addProperty("age", age);
		}
		w.addProperty("time", minutesSince(num(u, "time", 0)));
		if (viewer != null && viewer.has("lat") && u.has("lat")) {
			double dlat = Math.toRadians(u.get("lat").getAsDouble() - viewer.get("lat").getAsDouble());
			double dlng = Math.toRadians(u.get("lng").getAsDouble() - viewer.get("lng").getAsDouble())
					* Math.cos(Math.toRadians(viewer.get("lat").getAsDouble()));
			w.addProperty("distince", (int) (6371000 * Math.sqrt(dlat * dlat + dlng * dlng)));
		}
		return w;
	}

	/** A user as a WjsjUserVo (avatar grids). */
	private JsonObject userVo(JsonObject u) {
		JsonObject vo = new JsonObject();
		vo.addProperty("uid", uid(u));
		vo.addProperty("vid", uid(u));
		if (social(u)) {
			vo.addProperty("wid", num(u, "wid", 0));
		}
		vo.addProperty("head", head(u));
		return vo;
	}

	private JsonObject userPageOf(List<JsonObject> users, JsonObject viewer, int pageNo) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject u : users) {
			out.add(wjsjUser(u, viewer));
		}
		return Store.page(out, pageNo, PAGE);
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows, String key) {
		rows.sort(Comparator.comparingLong((JsonObject o) -> num(o, key, 0)).thenComparingLong(o -> num(o, "id", 0)).reversed());
		return rows;
	}

	/** 900101: me (the viewer), the first page of users, of my friends and of activities, my visitors. */
	private JsonObject index(StandInServer.Request req) {
		JsonObject me = viewer(req);
		JsonObject d = code(0, null);
		if (me != null) {
			d.add("me", wjsjUser(me, me));
			d.add("frds", friendsPage(me, 1));
			d.add("vistors", visitors(me));
		}
		d.add("users", userPageOf(others(me, 0), me, 1));
		d.add("acts", Store.page(actInfos(store.rows("acts", a -> true)), 1, PAGE));
		return d;
	}

	/** Social users but the viewer, last active first; type 1 men only, 2 women only. */
	private List<JsonObject> others(JsonObject viewer, final long type) {
		final long me = uid(viewer);
		return newestFirst(store.rows("users", u -> social(u) && uid(u) != me
				&& (type == 0 || num(u, "sex", 0) == type - 1)), "time");
	}

	/** 900102: all users (type 0 all, 1 men, 2 women). */
	private JsonObject allUsers(StandInServer.Request req) {
		JsonObject me = viewer(req);
		return userPageOf(others(me, req.getLong("type", 0)), me, (int) req.getLong("pageNo", 1));
	}

	/** 900108: users whose nickname or social number holds the key. */
	private JsonObject search(StandInServer.Request req) {
		JsonObject me = viewer(req);
		final String key = req.get("key") == null ? "" : req.get("key").trim();
		List<JsonObject> found = newestFirst(store.rows("users", u -> social(u) && !key.isEmpty()
				&& (String.valueOf(str(u, "nickname")).contains(key) || String.valueOf(num(u, "wid", 0)).contains(key))),
				"time");
		return userPageOf(found, me, (int) req.getLong("pageNo", 1));
	}

	/** 900107: with an id (a social number, or a user id with type=1) that user's page; without, my profile. */
	private JsonObject userPage(StandInServer.Request req) {
		JsonObject me = viewer(req);
		if (req.get("id") == null) {
			return me == null ? code(-99, "请先登录") : wjsjUser(me, me);
		}
		long id = req.getLong("id", -1);
		JsonObject u = req.getLong("type", 0) == 1 ? userByUid(id) : store.find("users", "wid", id);
		if (u == null || !social(u)) {
			return code(1, "该用户不存在");
		}
		if (me != null && uid(me) != uid(u)) {
			visit(u, me);
		}
		JsonObject d = code(0, null);
		d.add("user", wjsjUser(u, me));
		d.add("vistors", visitors(u));
		if (me != null) {
			Integer state = stateFor(me, friendRow(me, u));
			if (state != null && state != -1) {
				d.addProperty("isfrd", state);
			}
		}
		return d;
	}

	private void visit(JsonObject u, JsonObject visitor) {
		final long uid = uid(u), vid = uid(visitor);
		List<JsonObject> rows = store.rows("visits", v -> num(v, "uid", 0) == uid && num(v, "vid", 0) == vid);
		JsonObject v = rows.isEmpty() ? new JsonObject() : rows.get(0);
		v.addProperty("uid", uid);
		v.addProperty("vid", vid);
		v.addProperty("time", System.currentTimeMillis());
		if (rows.isEmpty()) {
			store.insert("visits", v);
		}
	}

	private List<JsonObject> visitorRows(JsonObject u) {
		final long uid = uid(u);
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonObject v : newestFirst(store.rows("visits", v -> num(v, "uid", 0) == uid), "time")) {
			JsonObject visitor = userByUid(num(v, "vid", 0));
			if (visitor != null) {
				users.add(visitor);
			}
		}
		return users;
	}

	private JsonArray visitors(JsonObject u) {
		JsonArray a = new JsonArray();
		for (JsonObject visitor : visitorRows(u)) {
			a.add(userVo(visitor));
		}
		return a;
	}

	// ---------------------------------------------------------------- friends

	private JsonObject friendRow(JsonObject a, JsonObject b) {
		final long x = uid(a), y = uid(b);
		List<JsonObject> rows = store.rows("friends", f -> (num(f, "uid", 0) == x && num(f, "fid", 0) == y)
				|| (num(f, "uid", 0) == y && num(f, "fid", 0) == x));
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * The friendship as the viewer sees it: 0 waiting for the other, 1 friends, 2 waiting for me, 9 ended by
	 * the other, -1 refused by the other (only deletable); null when there is none for him.
	 */
	private static Integer stateFor(JsonObject viewer, JsonObject f) {
		if (f == null) {
			return null;
		}
		boolean asked = num(f, "uid", 0) == uid(viewer);
		switch ((int) num(f, "state", 0)) {
		case 0:
			return asked ? 0 : 2;
		case 1:
			return 1;
		case 3:
			return asked ? Integer.valueOf(-1) : null;
		case 9:
			return num(f, "by", 0) == uid(viewer) ? null : Integer.valueOf(9);
		default:
			return null;
		}
	}

	/** 900103: my friends and friend requests, newest first, each with its state (and the request's text). */
	private JsonObject friendsPage(JsonObject me, int pageNo) {
		if (me == null) {
			return code(-99, "请先登录");
		}
		final long uid = uid(me);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject f : newestFirst(store.rows("friends", f -> num(f, "uid", 0) == uid || num(f, "fid", 0) == uid),
				"time")) {
			Integer state = stateFor(me, f);
			JsonObject other = userByUid(num(f, "uid", 0) == uid ? num(f, "fid", 0) : num(f, "uid", 0));
			if (state == null || other == null) {
				continue;
			}
			JsonObject w = wjsjUser(other, me);
			w.addProperty("state", state);
			w.addProperty("time", minutesSince(num(f, "time", 0)));
			if (f.has("msg")) {
				w.add("msg", f.get("msg"));
			}
			out.add(w);
		}
		return Store.page(out, pageNo, PAGE);
	}

	/** !frdadd: asks user fid to be a friend; one who had asked me already becomes my friend at once. */
	private JsonObject addFriend(StandInServer.Request req, JsonObject me) {
		if (!social(me)) {
			return code(1, "您尚未完善个人信息");
		}
		JsonObject other = userByUid(req.getLong("fid", -1));
		if (other == null || !social(other) || uid(other) == uid(me)) {
			return code(1, "该用户不存在");
		}
		JsonObject f = friendRow(me, other);
		Integer state = stateFor(me, f);
		if (state != null && state == 1) {
			return code(1, "对方已经是您的好友了");
		}
		if (state != null && state == 0) {
			return code(1, "好友请求已发送，请等待对方验证");
		}
		if (state != null && state == 2) {
			f.addProperty("state", 1);
			f.addProperty("time", System.currentTimeMillis());
			JsonObject r = code(0, "你们已经是好友了");
			r.addProperty("remark", str(other, "nickname") + "已同意与您成为好友");
			return r;
		}
		if (f == null) {
			f = store.insert("friends", new JsonObject());
		}
		f.addProperty("uid", uid(me));
		f.addProperty("fid", uid(other));
		f.addProperty("state", 0);
		f.addProperty("msg", req.get("msg") == null ? "" : req.get("msg"));
		f.addProperty("time", System.currentTimeMillis());
		f.remove("by");
		return code(0, "好友请求已发送，请等待对方验证");
	}

	/** !frdvalid: accepts (type 0) or refuses (type 1) the request of user fid. */
	private JsonObject validFriend(StandInServer.Request req, JsonObject me) {
		JsonObject other = userByUid(req.getLong("fid", -1));
		JsonObject f = other == null ? null : friendRow(me, other);
		Integer state = stateFor(me, f);
		if (state == null || state != 2) {
			return code(1, "没有该好友请求");
		}
		boolean accept = req.getLong("type", 0) == 0;
		f.addProperty("state", accept ? 1 : 3);
		f.addProperty("time", System.currentTimeMillis());
		return code(0, accept ? "已通过好友验证" : "已拒绝好友请求");
	}

	/** !frddel: ends the friendship with user fid (he sees it ended), or drops a request or an ended one. */
	private JsonObject deleteFriend(StandInServer.Request req, JsonObject me) {
		JsonObject other = userByUid(req.getLong("fid", -1));
		JsonObject f = other == null ? null : friendRow(me, other);
		Integer state = stateFor(me, f);
		if (state == null) {
			return code(1, "没有该好友关系");
		}
		if (state == 1) {
			f.addProperty("state", 9);
			f.addProperty("by", uid(me));
			f.addProperty("time", System.currentTimeMillis());
		} else {
			store.remove("friends", f);
		}
		return code(0, "已删除");
	}

	// ---------------------------------------------------------------- activities

	private JsonObject actInfo(JsonObject a) {
		JsonObject o = a.deepCopy();
		o.addProperty("createTime", java.time.Instant.ofEpochMilli(num(a, "createTime", 0)).toString());
		final long id = num(a, "id", 0);
		o.addProperty("inusers", store.rows("actUsers", m -> num(m, "act", 0) == id).size());
		o.addProperty("msgs", store.rows("actMsgs", m -> num(m, "act", 0) == id).size());
		JsonObject creator = userByUid(num(a, "creator", 0));
		if (creator != null) {
			o.addProperty("creatorName", str(creator, "nickname"));
			o.addProperty("head", head(creator));
			Integer age = age(str(creator, "birthday"));
			if (age != null) {
				o.addProperty("cage", age);
			}
			o.addProperty("csex", num(creator, "sex", 0));
		}
		return o;
	}

	private List<JsonObject> actInfos(List<JsonObject> acts) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : newestFirst(acts, "createTime")) {
			out.add(actInfo(a));
		}
		return out;
	}

	/** 900104: activities, newest first; with id and type those created (0) or joined (1) by user id; key filters. */
	private JsonObject acts(StandInServer.Request req) {
		final String key = req.get("key") == null ? "" : req.get("key").trim();
		final long uid = req.getLong("id", -1);
		final long type = req.getLong("type", 0);
		List<JsonObject> acts = store.rows("acts", a -> {
			if (uid > 0 && type == 0 && num(a, "creator", 0) != uid) {
				return false;
			}
			if (uid > 0 && type == 1 && !joined(a, uid)) {
				return false;
			}
			return key.isEmpty() || String.valueOf(str(a, "name")).contains(key)
					|| String.valueOf(str(a, "address")).contains(key) || String.valueOf(str(a, "remark")).contains(key);
		});
		return Store.page(actInfos(acts), (int) req.getLong("pageNo", 1), PAGE);
	}

	private boolean joined(JsonObject act, final long uid) {
		final long id = num(act, "id", 0);
		return !store.rows("actUsers", m -> num(m, "act", 0) == id && num(m, "uid", 0) == uid).isEmpty();
	}

	private JsonArray members(JsonObject act) {
		final long id = num(act, "id", 0);
		JsonArray a = new JsonArray();
		for (JsonObject m : store.rows("actUsers", m -> num(m, "act", 0) == id)) {
			JsonObject u = userByUid(num(m, "uid", 0));
			if (u != null) {
				a.add(userVo(u));
			}
		}
		return a;
	}

	private JsonArray comments(JsonObject act) {
		final long id = num(act, "id", 0);
		JsonArray a = new JsonArray();
		for (JsonObject m : newestFirst(store.rows("actMsgs", m -> num(m, "act", 0) == id), "time")) {
			JsonObject c = new JsonObject();
			JsonObject u = userByUid(num(m, "uid", 0));
			c.addProperty("content", str(m, "content"));
			c.addProperty("uname", u == null ? "" : str(u, "nickname") != null ? str(u, "nickname") : str(u, "name"));
			c.addProperty("time", minutesSince(num(m, "time", 0)));
			a.add(c);
		}
		return a;
	}

	/** 900105: an activity, its members and comments; apply = 2 the viewer made it, 1 he joined, 0 not. */
	private JsonObject actDetail(StandInServer.Request req) {
		JsonObject act = store.find("acts", "id", req.getLong("id", -1));
		if (act == null) {
			return code(1, "该活动不存在");
		}
		JsonObject me = viewer(req);
		JsonObject d = code(0, null);
		d.addProperty("apply", me == null ? 0 : num(act, "creator", 0) == uid(me) ? 2 : joined(act, uid(me)) ? 1 : 0);
		d.add("activity", actInfo(act));
		d.add("users", members(act));
		d.add("msgs", comments(act));
		return d;
	}

	/** !joinact / !outact: joins or leaves activity id; the answer is its members. */
	private Object joinAct(StandInServer.Request req, JsonObject me, boolean join) {
		final JsonObject act = store.find("acts", "id", req.getLong("id", -1));
		if (act == null) {
			return code(1, "该活动不存在");
		}
		final long uid = uid(me);
		if (join && !joined(act, uid)) {
			if (!social(me)) {
				return code(1, "您尚未完善个人信息");
			}
			if (num(act, "isover", 0) == 1) {
				return code(1, "该活动已结束");
			}
			long plan = num(act, "users", 0);
			if (plan >= 2 && plan < 100000 && members(act).size() >= plan) {
				return code(1, "活动人数已满");
			}
			long sex = num(act, "sex", 0);
			if (sex != 0 && num(me, "sex", 0) != sex - 1) {
				return code(1, sex == 1 ? "该活动只限男性参与" : "该活动只限女性参与");
			}
			JsonObject m = new JsonObject();
			m.addProperty("act", num(act, "id", 0));
			m.addProperty("uid", uid);
			m.addProperty("time", System.currentTimeMillis());
			store.insert("actUsers", m);
		} else if (!join) {
			for (JsonObject m : store.rows("actUsers", m -> num(m, "act", 0) == num(act, "id", 0) && num(m, "uid", 0) == uid)) {
				store.remove("actUsers", m);
			}
		}
		return members(act);
	}

	/** user/comments type 41: a comment on activity id; the answer is its comments. */
	private Object comment(StandInServer.Request req) {
		JsonObject me = viewer(req);
		if (userOf(req) == null) {
			return code(-99, "请先登录");
		}
		JsonObject act = store.find("acts", "id", req.getLong("id", -1));
		String content = req.get("content") == null ? "" : req.get("content").trim();
		if (act == null || content.isEmpty()) {
			return code(1, "评论发表失败");
		}
		JsonObject m = new JsonObject();
		m.addProperty("act", num(act, "id", 0));
		m.addProperty("uid", uid(me));
		m.addProperty("content", content);
		m.addProperty("time", System.currentTimeMillis());
		store.insert("actMsgs", m);
		return comments(act);
	}

	/** !addact: a new activity of the viewer (theme, users, sex, fee, time, address, remark). */
	private JsonObject addAct(StandInServer.Request req, JsonObject me) {
		if (!social(me)) {
			return code(1, "您尚未完善个人信息");
		}
		if (store.config().has("wjsjActLimit") && store.config().get("wjsjActLimit").getAsInt() == 1
				&& vipLevel(req) <= 0) {
			return code(1, "只有VIP订购用户才可以发起活动");
		}
		JsonObject theme = store.find("actThemes", "id", req.getLong("theme", -1));
		long users = req.getLong("users", 0);
		LocalDateTime time;
		try {
			time = LocalDateTime.parse(req.get("time").trim(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		} catch (RuntimeException e) {
			return code(1, "活动时间格式不正确");
		}
		if (theme == null || users < 2 || blank(req.get("address")) || blank(req.get("remark"))) {
			return code(1, "活动信息不完整");
		}
		JsonObject a = new JsonObject();
		a.addProperty("theme", num(theme, "id", 0));
		a.addProperty("name", str(theme, "name"));
		a.addProperty("users", users);
		a.addProperty("sex", req.getLong("sex", 0));
		a.addProperty("pay", req.getLong("fee", 0));
		a.addProperty("startTime", time + ":00+08:00");
		a.addProperty("address", req.get("address").trim());
		a.addProperty("remark", req.get("remark").trim());
		a.addProperty("creator", uid(me));
		a.addProperty("office", 0);
		a.addProperty("isover", 0);
		a.addProperty("ishot", 0);
		a.addProperty("createTime", System.currentTimeMillis());
		store.insert("acts", a);
		return code(0, "活动发起成功");
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** 9905 type 2 (activity themes) and 3 (participant counts) as ListSelItem lists; type 1 is not this area's. */
	private Object listItems(StandInServer.Request req) {
		long type = req.getLong("type", 1);
		if (type == 2) {
			return Store.array(store.rows("actThemes", t -> true));
		}
		if (type == 3) {
			return Store.array(store.rows("actCounts", t -> true));
		}
		return null;
	}

	// ---------------------------------------------------------------- my profile

	private Object myInfo(StandInServer.Request req, String action) {
		JsonObject me = action.equals("!me") || action.equals("!users") ? viewer(req) : userOf(req);
		if (me == null) {
			return code(-99, "请先登录");
		}
		switch (action) {
		case "":
			return saveProfile(req, me);
		case "!me":
			return profile(me);
		case "!users":
			return users(req, me);
		case "!frdadd":
			return addFriend(req, me);
		case "!frdvalid":
			return validFriend(req, me);
		case "!frddel":
			return deleteFriend(req, me);
		case "!addact":
			return addAct(req, me);
		case "!joinact":
			return joinAct(req, me, true);
		case "!outact":
			return joinAct(req, me, false);
		default:
			return null;
		}
	}

	/** !me: my profile as the app's UserInfo reads it. */
	private JsonObject profile(JsonObject me) {
		JsonObject o = wjsjUser(me, me);
		o.remove("id");
		if (social(me)) {
			o.addProperty("wid", num(me, "wid", 0));
		}
		o.addProperty("code", 0);
		return o;
	}

	/** !users: type 0 the members of activity id, type 1 the visitors of user id. */
	private JsonObject users(StandInServer.Request req, JsonObject me) {
		long id = req.getLong("id", -1);
		List<JsonObject> users = new ArrayList<JsonObject>();
		if (req.getLong("type", 0) == 0) {
			JsonObject act = store.find("acts", "id", id);
			if (act != null) {
				for (JsonElement vo : members(act)) {
					users.add(userByUid(vo.getAsJsonObject().get("uid").getAsLong()));
				}
			}
		} else {
			JsonObject u = userByUid(id);
			if (u != null) {
				users = visitorRows(u);
			}
		}
		return userPageOf(users, me, (int) req.getLong("pageNo", 1));
	}

	/**
	 * user/myWjsjInfo (profile edit, with the photos headimg and bgimg): the fields sent; a user without a social
	 * number gets one (as the profile completion, AccountApi's !join, gives it).
	 */
	private JsonObject saveProfile(StandInServer.Request req, JsonObject me) {
		for (String key : new String[] { "sign", "birthday", "area", "nickname" }) {
			if (!blank(req.get(key))) {
				me.addProperty(key, req.get(key).trim());
			}
		}
		for (String key : new String[] { "marry", "work", "sex" }) {
			if (req.getLong(key, -1) >= 0) {
				me.addProperty(key, req.getLong(key, 0));
			}
		}
		for (String key : new String[] { "lat", "lng" }) {
			try {
				me.addProperty(key, Double.parseDouble(req.get(key)));
			} catch (RuntimeException e) {
				// not sent
			}
		}
		for (String key : new String[] { "school", "company", "hobby" }) {
			if (blank(req.get(key))) {
				me.remove(key);
			} else {
				me.addProperty(key, req.get(key).trim());
			}
		}
		if (req.files.containsKey("headimg")) {
			me.addProperty("head", server.base() + "ynugc/img/wjsj/h" + uid(me) + ".png");
			me.addProperty("headBytes", req.files.get("headimg").length);
		}
		if (req.files.containsKey("bgimg")) {
			me.addProperty("bgimg", server.base() + "ynugc/img/wjsj/b" + uid(me) + ".png");
			me.addProperty("bgimgBytes", req.files.get("bgimg").length);
		}
		if (!social(me)) {
			me.addProperty("wid", FIRST_WID + uid(me));
		}
		JsonObject r = code(0, "个人信息修改成功");
		r.addProperty("id", num(me, "wid", 0));
		r.addProperty("wid", num(me, "wid", 0));
		r.addProperty("uid", uid(me));
		r.addProperty("name", str(me, "name"));
		r.addProperty("head", head(me));
		r.addProperty("birthday", str(me, "birthday"));
		if (me.has("bgimg")) {
			r.add("bgimg", me.get("bgimg"));
		}
		if (me.has("ltoken")) {
			r.add("ltoken", me.get("ltoken"));
		}
		return r;
	}
}
