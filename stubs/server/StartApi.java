/*
 * The server stand-in's start-up requests: 9903 (ping), 9906 (the settings the app starts with), 1002 (index).
 */
package server;

import com.google.gson.JsonObject;

final class StartApi extends Area {
	StartApi(StandInServer server, Store store) {
		super(server, store);
	}

	@Override
	Object answer(StandInServer.Request req, int reqNo) {
		switch (reqNo) {
		case 9903:
			return code(0, null);
		case 9906:
			return initData(req);
		case 1002:
			return indexData(req);
		default:
			return null;
		}
	}

	/** 9906: the settings the app starts with (UserInitData). */
	private JsonObject initData(StandInServer.Request req) {
		JsonObject c = store.config();
		JsonObject d = new JsonObject();
		d.addProperty("api", server.base() + "ynapp/");
		d.addProperty("live", server.base() + "ynapp/");
		d.addProperty("video", server.base() + "ynapp/");
		d.addProperty("fee", vipLevel(req));
		for (String key : new String[] { "vfee", "mfee", "vfreeTime", "mfreeTime", "bplayer", "newsNavTypes",
				"wjsjLoginLimit", "wjsjActLimit", "qqUserComment", "showQQLogin", "mtip", "search", "bodyCss",
				"videoCompress", "sms", "spCode" }) {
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
		// the newest version and its tip: the app offers the update when its own version is older
		d.addProperty("ver", String.valueOf(c.get("verCode").getAsInt()));
		d.addProperty("upgadetip", c.get("verForce").getAsBoolean() + ":" + c.get("verInfo").getAsString());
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
		d.addProperty("fee", vipLevel(req));
		d.add("sms", c.get("sms"));
		d.add("spCode", c.get("spCode"));
		JsonObject user = userOf(req);
		if (user != null) {
			final long uid = user.get("uid").getAsLong();
			d.addProperty("fbReply", store.rows("feedback", f -> f.get("uid").getAsLong() == uid && f.has("reply")).size());
		}
		return d;
	}
}
