/*
 * One area of the server stand-in's requests (see StandInServer): each area answers the paths and reqNos it
 * knows from the request and the store, and returns null for the others.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

abstract class Area {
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

	/** The logged-in user named by the request's ltoken, or null. */
	JsonObject userOf(StandInServer.Request req) {
		final String token = req.get("ltoken");
		if (token == null || token.isEmpty()) {
			return null;
		}
		List<JsonObject> users = store.rows("users", u -> u.has("ltoken") && token.equals(u.get("ltoken").getAsString()));
		return users.isEmpty() ? null : users.get(0);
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
