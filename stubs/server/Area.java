/*
 * One area of the server stand-in's requests (see StandInServer): each area answers the paths and reqNos it
 * knows from the request and the store, and returns null for the others.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class Area {
	private static final Pattern UA_USER = Pattern.compile("_u(\\d+)");
	private static final Pattern UA_DEVICE = Pattern.compile("_m([^_]+)");
	final StandInServer server;
	final Store store;

	Area(StandInServer server, Store store) {
		this.server = server;
		this.store = store;
	}

	/** The answer to a request (a JSON tree, a text or bytes), or null when the request is not this area's. */
	abstract Object answer(StandInServer.Request req, int reqNo);

	static JsonObject code(int code, String info) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		if (info != null) {
			o.addProperty("info", info);
		}
		return o;
	}

	/** The logged-in user: the one the request's ltoken names, else (none sent) the one its session is tied to; or null. */
	JsonObject userOf(StandInServer.Request req) {
		final String token = req.get("ltoken");
		if (token == null || token.isEmpty()) {
			final String sid = req.cookies.get(AccountApi.SESSION);
			List<JsonObject> sessions = sid == null ? new ArrayList<JsonObject>()
					: store.rows("sessions", s -> sid.equals(s.get("sid").getAsString()));
			return sessions.isEmpty() ? null : store.find("users", "uid", sessions.get(0).get("uid").getAsLong());
		}
		List<JsonObject> users = store.rows("users", u -> u.has("ltoken") && token.equals(u.get("ltoken").getAsString()));
		return users.isEmpty() ? null : users.get(0);
	}

	/** The caller: its login (userOf), else the user the app's user agent names ("_u<uid>"); or null. */
	JsonObject caller(StandInServer.Request req) {
		JsonObject user = userOf(req);
		Matcher m = UA_USER.matcher(String.valueOf(req.userAgent));
		return user != null || !m.find() ? user : store.find("users", "uid", Long.parseLong(m.group(1)));
	}

	/**
	 * The VIP level of the caller: the sum of the packages verified (AccountApi, 1101) by its login and by its
	 * device, as the user agent names it ("_m<id>"); 0 with none.
	 */
	long vipLevel(StandInServer.Request req) {
		JsonObject user = caller(req);
		long level = user == null ? 0 : vipLevel("u" + user.get("uid").getAsLong());
		String device = device(req);
		return device == null ? level : level + vipLevel("m" + device);
	}

	/** The device the app's user agent names ("_m<id>"), or null. */
	static String device(StandInServer.Request req) {
		Matcher m = UA_DEVICE.matcher(String.valueOf(req.userAgent));
		return m.find() ? m.group(1) : null;
	}

	/** The sum of the packages verified by a holder ("u<uid>" a login, "m<id>" a device). */
	long vipLevel(String holder) {
		long level = 0;
		for (JsonObject o : store.rows("vip_orders", o -> o.has("holder") && holder.equals(o.get("holder").getAsString()))) {
			level += o.get("type").getAsLong();
		}
		return level;
	}

	/** The minutes since a time in milliseconds, as the app's lists read a row's `time` (0 for no time). */
	static long minutesSince(long millis) {
		return millis <= 0 ? 0 : Math.max(0, (System.currentTimeMillis() - millis) / 60000);
	}

	/** The row as sent: a copy whose media address points at this server ("http://host/live/x" → base + "live/x"). */
	JsonObject sent(JsonObject row) {
		JsonObject o = row.deepCopy();
		if (o.has("url")) {
			String url = o.get("url").getAsString();
			int path = url.indexOf('/', url.indexOf("//") + 2);
			o.addProperty("url", path < 0 ? url : server.base() + url.substring(path + 1));
		}
		return o;
	}

	List<JsonObject> sent(List<JsonObject> rows) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			out.add(sent(row));
		}
		return out;
	}

	static JsonArray strings(String... values) {
		JsonArray a = new JsonArray();
		for (String v : values) {
			a.add(v);
		}
		return a;
	}
}
