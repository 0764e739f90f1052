/*
 * The server stand-in's live TV and radio requests: 3011 (the live home: TV channels, a page of radio channels,
 * the free seconds), 300101 (a channel's program guide), 3130101 (a reminder on a programme, set or taken back),
 * 800101 (the comments on a channel or video), play (the play record, answered with the server bases and the
 * user's VIP level), play!video (a player left a channel or video whose length it never read), play!next (the
 * video after one, at its end), and the live streams themselves under live/ and radio/ (a playlist, so that the
 * players' stand-ins can open them). Tables (seed/live.json): `live_tv` and `live_radio` (the channels, as the
 * VideoInfo bean reads them; "down": the stream does not answer; "offAir": a notice, the play is refused),
 * `live_guide` (channel, timeStr, name); written: `plays`, `plays_left`, `reminders`; comments are the shared
 * `comments` table (target, type, uname, content, created) that user/comments (NewsApi) writes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

final class LiveApi extends Area {
	LiveApi(StandInServer server, Store store) {
		super(server, store);
	}

	@Override
	Object answer(StandInServer.Request req, int reqNo) {
		if (req.path.startsWith("live/") || req.path.startsWith("radio/")) {
			return stream(req.path);
		}
		switch (req.path) {
		case "play":
			return played(req);
		case "play!video":
			return left(req);
		case "play!next":
			return next(req);
		default:
			break;
		}
		switch (reqNo) {
		case 3011:
			return liveIndex(req);
		case 300101:
			return guide(req.getLong("id", -1));
		case 3130101:
			return reminder(req);
		case 800101:
			return comments(req.getLong("id", -1), (int) req.getLong("type", 1));
		default:
			return null;
		}
	}

	/** A live stream: a playlist naming its first segment, for a channel that exists and is not down. */
	private byte[] stream(String path) {
		final String url = "/" + path;
		java.util.function.Predicate<JsonObject> on = c -> c.get("url").getAsString().endsWith(url)
				&& !(c.has("down") && c.get("down").getAsBoolean());
		boolean known = !store.rows("live_tv", on).isEmpty() || !store.rows("live_radio", on).isEmpty();
		if (!known) {
			return null;
		}
		return ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + path.replace(".m3u8", "-1.ts") + "\n")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** 3011: the TV channels, a page of radio channels (pageNo), and the free seconds of paid video and movies. */
	private JsonObject liveIndex(StandInServer.Request req) {
		JsonObject c = store.config();
		JsonObject d = code(0, null);
		d.add("live", Store.array(sent(store.rows("live_tv", r -> true))));
		int size = c.has("radioPageSize") ? c.get("radioPageSize").getAsInt() : 10;
		d.add("blive", Store.page(sent(store.rows("live_radio", r -> true)), (int) req.getLong("pageNo", 1), size));
		d.add("vfreeTime", c.get("vfreeTime"));
		d.add("mfreeTime", c.get("mfreeTime"));
		return d;
	}

	/** 300101: a channel's programmes of the day, in the order they are on. */
	private JsonArray guide(final long channel) {
		List<JsonObject> rows = store.rows("live_guide", g -> g.get("channel").getAsLong() == channel);
		rows.sort(Comparator.comparing((JsonObject g) -> g.get("timeStr").getAsString()));
		JsonArray a = new JsonArray();
		for (JsonObject g : rows) {
			JsonObject t = new JsonObject();
			t.add("name", g.get("name"));
			t.add("timeStr", g.get("timeStr"));
			a.add(t);
		}
		return a;
	}

	/**
	 * 3130101: a reminder (id = the user's uid, mid = the channel, content = the programme's time): set when
	 * there is none, taken back when there is one.
	 */
	private JsonObject reminder(StandInServer.Request req) {
		final long uid = req.getLong("id", -1);
		final long channel = req.getLong("mid", -1);
		final String time = req.get("content");
		if (store.find("users", "uid", uid) == null) {
			return code(-99, "请先登录");
		}
		if (time == null || time.trim().isEmpty() || store.rows("live_guide",
				g -> g.get("channel").getAsLong() == channel && g.get("timeStr").getAsString().equals(time)).isEmpty()) {
			return code(1, "没有这个节目");
		}
		List<JsonObject> set = store.rows("reminders", r -> r.get("uid").getAsLong() == uid
				&& r.get("channel").getAsLong() == channel && r.get("timeStr").getAsString().equals(time));
		if (!set.isEmpty()) {
			store.remove("reminders", set.get(0));
			return code(0, "已取消 " + time + " 的节目提醒");
		}
		JsonObject r = new JsonObject();
		r.addProperty("uid", uid);
		r.addProperty("channel", channel);
		r.addProperty("timeStr", time);
		r.addProperty("type", req.getLong("type", 0));
		store.insert("reminders", r);
		return code(0, "已设置 " + time + " 的节目提醒");
	}

	/** 800101: the comments on an object of a type, newest first, as the Comments bean reads them. */
	private JsonArray comments(final long id, final int type) {
		List<JsonObject> rows = store.rows("comments", c -> c.has("target") && c.get("target").getAsLong() == id
				&& c.has("type") && c.get("type").getAsInt() == type && c.has("created"));
		rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("created").getAsLong()).reversed());
		JsonArray a = new JsonArray();
		for (JsonObject c : rows) {
			JsonObject o = new JsonObject();
			o.add("uname", c.get("uname"));
			o.add("content", c.get("content"));
			o.addProperty("time", minutesSince(c.get("created").getAsLong()));
			a.add(o);
		}
		return a;
	}

	/** A channel or video by its id, from the live channels and the videos on demand. */
	private JsonObject media(long id) {
		for (String table : new String[] { "live_tv", "live_radio", "videos" }) {
			JsonObject row = store.find(table, "id", id);
			if (row != null) {
				return row;
			}
		}
		return null;
	}

	/**
	 * play: a play of a channel or video (id) is recorded and counted; the answer is the VipInfo the players
	 * apply: the server bases and the caller's VIP level (Area.vipLevel). A channel taken off the air (its
	 * "offAir" notice) is refused: code -1 with the notice.
	 */
	private JsonObject played(StandInServer.Request req) {
		long id = req.getLong("id", -1);
		JsonObject row = media(id);
		if (row == null) {
			return code(1, null);
		}
		if (row.has("offAir")) {
			return code(-1, row.get("offAir").getAsString());
		}
		JsonObject user = caller(req);
		JsonObject play = new JsonObject();
		play.addProperty("vid", id);
		if (user != null) {
			play.add("uid", user.get("uid"));
		}
		play.addProperty("at", System.currentTimeMillis());
		store.insert("plays", play);
		synchronized (store) {
			row.addProperty("hit", (row.has("hit") ? row.get("hit").getAsLong() : 0) + 1);
		}
		JsonObject d = code(0, null);
		d.addProperty("api", server.base() + "ynapp/");
		d.addProperty("video", server.base() + "ynapp/");
		d.addProperty("live", server.base() + "ynapp/");
		d.addProperty("fee", vipLevel(req));
		return d;
	}

	/** play!video: the player reports leaving a channel or video (id) whose length it never read; recorded. */
	private JsonObject left(StandInServer.Request req) {
		long id = req.getLong("id", -1);
		if (media(id) == null) {
			return code(1, null);
		}
		JsonObject left = new JsonObject();
		left.addProperty("vid", id);
		left.addProperty("at", System.currentTimeMillis());
		store.insert("plays_left", left);
		return code(0, null);
	}

	/**
	 * play!next: the video after this one (id) in its column, newest first, as VideoDetail; a text when there is
	 * none (the player then closes).
	 */
	private Object next(StandInServer.Request req) {
		final JsonObject video = store.find("videos", "id", req.getLong("id", -1));
		if (video == null || !video.has("topic")) {
			return "none";
		}
		List<JsonObject> column = store.rows("videos", v -> v.has("topic") && v.get("topic").equals(video.get("topic")));
		column.sort(Comparator.comparing((JsonObject v) -> v.get("createTime").getAsString()).reversed());
		int at = column.indexOf(video);
		if (at < 0 || at + 1 >= column.size()) {
			return "none";
		}
		JsonObject n = sent(column.get(at + 1));
		JsonObject d = new JsonObject();
		for (String key : new String[] { "id", "name", "fee", "url", "createTime" }) {
			d.add(key, n.get(key));
		}
		return d;
	}
}
