/*
 * The requests of the server stand-in (see StandInServer): one method per path or reqNo, each computing its
 * answer from the request and the store, in the JSON that the app's beans read.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
	private final StandInServer server;
	private final Store store;

	Api(StandInServer server, Store store) {
		this.server = server;
		this.store = store;
	}

	/** The answer to a request: a JSON tree, a text, bytes, or null (not found). */
	Object answer(StandInServer.Request req) {
		if (req.path.equals("api")) {
			switch ((int) req.getLong("reqNo", -1)) {
			case 9903:
				return code(0, null);
			case 9906:
				return initData(req);
			case 1002:
				return indexData(req);
			case 60011402:
				return newsIndex();
			case 60010412:
				return newsData(req);
			default:
				return null;
			}
		}
		return null;
	}

	// ---- start ----

	/** 9906: the settings the app starts with (UserInitData). */
	private JsonObject initData(StandInServer.Request req) {
		JsonObject c = store.config();
		JsonObject d = new JsonObject();
		d.addProperty("api", server.base() + "ynapp/");
		d.addProperty("live", server.base() + "ynapp/");
		d.addProperty("video", server.base() + "ynapp/");
		for (String key : new String[] { "fee", "vfee", "mfee", "vfreeTime", "mfreeTime", "bplayer", "newsNavTypes",
				"wjsjLoginLimit", "wjsjActLimit", "qqUserComment", "showQQLogin", "mtip", "search", "bodyCss",
				"videoCompress", "sms", "spCode", "ver" }) {
			if (c.has(key)) {
				d.add(key, c.get(key));
			}
		}
		d.add("adlist", store.table("ads"));
		d.add("ads", store.table("welcome"));
		d.addProperty("time", System.currentTimeMillis());
		JsonObject user = userOf(req);
		if (user != null) {
			d.addProperty("uid", user.get("uid").getAsLong());
		}
		int appVer = appVersionCode(req);
		if (appVer >= 0 && appVer < c.get("verCode").getAsInt()) {
			d.addProperty("upgadetip", c.get("verForce").getAsBoolean() + ":" + c.get("verCode").getAsInt() + ":"
					+ c.get("verInfo").getAsString());
		}
		return d;
	}

	/** 1002: the index data (focus images, headlines, ads, notices). */
	private JsonObject indexData(StandInServer.Request req) {
		JsonObject c = store.config();
		JsonObject d = new JsonObject();
		d.add("focus", store.table("focus"));
		d.add("headlines", store.table("headlines"));
		d.add("adlist", store.table("ads"));
		d.addProperty("api", server.base() + "ynapp/");
		d.addProperty("live", server.base() + "ynapp/");
		d.addProperty("video", server.base() + "ynapp/");
		d.add("fee", c.get("fee"));
		d.add("sms", c.get("sms"));
		d.add("spCode", c.get("spCode"));
		JsonObject user = userOf(req);
		if (user != null) {
			final long uid = user.get("uid").getAsLong();
			d.addProperty("fbReply", store.rows("feedback", f -> f.get("uid").getAsLong() == uid && f.has("reply")).size());
		}
		return d;
	}

	// ---- news ----

	private List<JsonObject> newsOf(final int channel) {
		return store.rows("news", n -> n.get("channel").getAsInt() == channel);
	}

	private List<JsonObject> focusOf(final int channel) {
		return store.rows("focus", f -> !f.has("channel") || f.get("channel").getAsInt() == channel);
	}

	/** 60011402: the channel tabs with each channel's first page and focus images. */
	private JsonObject newsIndex() {
		JsonObject d = code(0, null);
		d.add("newsNavTypes", store.config().get("newsNavTypes"));
		for (int ch = 0; ch < 6; ch++) {
			d.add("page" + ch, Store.page(newsOf(ch), 1, 10));
			d.add("focus" + ch, Store.array(focusOf(ch)));
		}
		return d;
	}

	/** 60010412: one channel's page of news, with its focus images on the first page. */
	private JsonObject newsData(StandInServer.Request req) {
		int channel = (int) req.getLong("type", 0);
		int pageNo = (int) req.getLong("pageNo", 1);
		JsonObject d = new JsonObject();
		if (pageNo < 2) {
			d.add("focus", Store.array(focusOf(channel)));
		}
		d.add("page", Store.page(newsOf(channel), pageNo, 10));
		return d;
	}

	// ---- helpers ----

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

	private static final Pattern VERSION = Pattern.compile("_v(\\d+)#");

	/** The version code in the app's user agent, -1 when absent. */
	private static int appVersionCode(StandInServer.Request req) {
		String ua = req.userAgent;
		Matcher m = VERSION.matcher(ua == null ? "" : ua);
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}

	static JsonArray strings(String... values) {
		JsonArray a = new JsonArray();
		for (String v : values) {
			a.add(v);
		}
		return a;
	}
}
