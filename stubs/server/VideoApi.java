/*
 * The server stand-in's video-on-demand and movie-library requests: 2001 (video home), 2002 (a page of columns
 * or topics), 2003 (a topic's videos), 880101 (movie home), 880102 (the filtered movie library and keyword
 * search), 880103 (a movie's details, episodes and comments), play!movie (the episodes played, on leaving a
 * movie player), and the media files themselves under vod/ (bytes, so that the players' stand-ins can open them).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class VideoApi extends Area {
	VideoApi(StandInServer server, Store store) {
		super(server, store);
	}

	@Override
	Object answer(StandInServer.Request req, int reqNo) {
		String path = req.path;
		while (path.startsWith("ynapp/")) {
			// the players put their media host (the app's "video" base, which ends in ynapp/) before the path
			path = path.substring(6);
		}
		if (path.startsWith("vod/")) {
			return media(path);
		}
		if (req.path.equals("play!movie")) {
			return moviePlayed(req);
		}
		switch (reqNo) {
		case 2001:
			return videoIndex();
		case 2002:
			return Store.page(topics((int) req.getLong("type", -92)), (int) req.getLong("pageNo", 1), topicPageSize());
		case 2003:
			return topicVideos(req);
		case 880101:
			return movieIndex();
		case 880102:
			return movieLibrary(req);
		case 880103:
			return movieInfo(req);
		default:
			return null;
		}
	}

	/** A media file: its bytes are made from its name (the players' stand-ins only need it to open). */
	private byte[] media(String path) {
		byte[] bytes = new byte[1024];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) path.charAt(i % path.length());
		}
		return bytes;
	}

	private int topicPageSize() {
		JsonObject c = store.config();
		return c.has("topicPageSize") ? c.get("topicPageSize").getAsInt() : 10;
	}

	private List<JsonObject> topics(final int kind) {
		return store.rows("vtopics", t -> t.get("kind").getAsInt() == kind);
	}

	/** The topics of a kind as the home page's galleries show them (Video beans: id, name, icon). */
	private List<JsonObject> topicCards(int kind) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : topics(kind)) {
			JsonObject v = new JsonObject();
			v.add("id", t.get("id"));
			v.add("name", t.get("name"));
			v.add("icon", t.get("icon"));
			v.add("img", t.get("icon"));
			v.addProperty("type", 2);
			out.add(v);
		}
		return out;
	}

	private JsonObject freeTimes(JsonObject d) {
		JsonObject c = store.config();
		d.add("vfreeTime", c.get("vfreeTime"));
		d.add("mfreeTime", c.get("mfreeTime"));
		return d;
	}

	/** 2001: focus images, the latest videos, the columns and topics (as galleries and first pages). */
	private JsonObject videoIndex() {
		JsonObject d = code(0, null);
		d.add("focus", store.table("vfocus"));
		List<JsonObject> updates = store.rows("videos", v -> v.has("update") && v.get("update").getAsInt() == 1);
		updates.sort(Comparator.comparing((JsonObject v) -> v.get("createTime").getAsString()).reversed());
		List<JsonObject> cards = new ArrayList<JsonObject>();
		for (JsonObject v : sent(updates)) {
			JsonObject topic = store.find("vtopics", "id", v.get("topic").getAsLong());
			if (topic != null) {
				v.add("topicTitle", topic.get("name"));
			}
			cards.add(v);
		}
		d.add("updates", Store.array(cards));
		d.add("columns", Store.array(topicCards(-92)));
		d.add("specials", Store.array(topicCards(-93)));
		d.add("columnpage", Store.page(topics(-92), 1, topicPageSize()));
		d.add("topicpage", Store.page(topics(-93), 1, topicPageSize()));
		return freeTimes(d);
	}

	/** 2003: a topic's videos, newest first. */
	private JsonObject topicVideos(StandInServer.Request req) {
		final long topic = req.getLong("type", -1);
		List<JsonObject> videos = store.rows("videos", v -> v.get("topic").getAsLong() == topic);
		videos.sort(Comparator.comparing((JsonObject v) -> v.get("createTime").getAsString()).reversed());
		return Store.page(sent(videos), (int) req.getLong("pageNo", 1), 10);
	}

	private int moviePageSize() {
		JsonObject c = store.config();
		return c.has("moviePageSize") ? c.get("moviePageSize").getAsInt() : 10;
	}

	private static Comparator<JsonObject> order(String sort) {
		if ("1".equals(sort)) {
			return Comparator.comparing((JsonObject m) -> m.get("hit").getAsLong()).reversed();
		}
		if ("2".equals(sort)) {
			return Comparator.comparing((JsonObject m) -> m.get("score").getAsDouble()).reversed();
		}
		return Comparator.comparing((JsonObject m) -> m.get("year").getAsInt())
				.thenComparing(m -> m.get("id").getAsLong()).reversed();
	}

	/** The movies of one kind (0 film, 1 series, 2 cartoon, 3 show, 4 documentary), newest first. */
	private List<JsonObject> moviesOf(final int type) {
		List<JsonObject> movies = store.rows("movies", m -> m.get("type").getAsInt() == type);
		movies.sort(order("0"));
		return movies;
	}

	private List<JsonObject> hot(int type) {
		List<JsonObject> hot = new ArrayList<JsonObject>();
		for (JsonObject m : moviesOf(type)) {
			if (m.has("hot") && m.get("hot").getAsInt() == 1) {
				hot.add(m);
			}
		}
		return hot;
	}

	/** 880101: focus images, the hot titles of each kind and the first page of each kind. */
	private JsonObject movieIndex() {
		JsonObject d = code(0, null);
		d.add("focus", store.table("mfocus"));
		String[] hot = { "hotmovies", "hottvs", "hotanimas", "hotarts" };
		String[] pages = { "movies", "tvs", "animas", "arts" };
		for (int type = 0; type < 4; type++) {
			d.add(hot[type], Store.array(hot(type)));
			d.add(pages[type], Store.page(moviesOf(type), 1, moviePageSize()));
		}
		return freeTimes(d);
	}

	/**
	 * 880102: key "sort:area:kind:tag" (sort 0 newest, 1 most played, 2 best rated; area code; kind; tag = a year,
	 * "year-" for that year or earlier, or a genre), content = a word of the title; empty parts match all.
	 */
	private JsonObject movieLibrary(StandInServer.Request req) {
		String[] key = (req.get("key") == null ? "" : req.get("key")).split(":", -1);
		final String sort = key.length > 0 ? key[0] : "";
		final String area = key.length > 1 ? key[1] : "";
		final String kind = key.length > 2 ? key[2] : "";
		final String tag = key.length > 3 ? key[3] : "";
		final String word = req.get("content") == null ? "" : req.get("content").trim();
		List<JsonObject> movies = store.rows("movies", m -> (area.isEmpty() || area.equals(m.get("area").getAsString()))
				&& (kind.isEmpty() || kind.equals(m.get("type").getAsString()))
				&& (tag.isEmpty() || tagged(m, tag))
				&& (word.isEmpty() || m.get("name").getAsString().contains(word)));
		movies.sort(order(sort));
		return Store.page(movies, (int) req.getLong("pageNo", 1), moviePageSize());
	}

	private static boolean tagged(JsonObject m, String tag) {
		int year = m.get("year").getAsInt();
		if (tag.endsWith("-")) {
			return year <= Integer.parseInt(tag.substring(0, tag.length() - 1));
		}
		return tag.length() == 4 ? tag.equals(String.valueOf(year)) : tag.equals(m.get("genre").getAsString());
	}

	/** 880103: a movie's details, its episodes and comments; code 8 when it is paid and the user has no movie VIP (level 15). */
	private JsonObject movieInfo(StandInServer.Request req) {
		JsonObject movie = store.find("movies", "id", req.getLong("id", -1));
		if (movie == null) {
			return code(1, "影片不存在");
		}
		boolean vip = vipLevel(req) >= 15;
		JsonObject d = code(movie.get("fee").getAsInt() > 0 && !vip ? 8 : 0, null);
		d.add("movie", movie);
		final long id = movie.get("id").getAsLong();
		d.add("videos", Store.array(sent(store.rows("mvideos", v -> v.get("movie").getAsLong() == id))));
		if (store.config().has("movieColumn")) {
			d.add("column", store.config().get("movieColumn"));
		}
		d.add("comments", Store.page(comments(id, 4), 1, 20));
		return freeTimes(d);
	}

	/** The comments on an item of a type (table `comments`, written by user/comments), newest first, time in minutes ago. */
	private List<JsonObject> comments(final long target, final int type) {
		List<JsonObject> rows = store.rows("comments", c -> c.get("target").getAsLong() == target
				&& c.get("type").getAsInt() == type);
		rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("created").getAsLong()).reversed());
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : rows) {
			JsonObject o = c.deepCopy();
			o.addProperty("time", minutesSince(c.get("created").getAsLong()));
			out.add(o);
		}
		return out;
	}

	/** play!movie: the episodes played (ids) of a movie (id); the movie's play count goes up. */
	private JsonObject moviePlayed(StandInServer.Request req) {
		JsonObject movie = store.find("movies", "id", req.getLong("id", -1));
		if (movie == null || req.get("ids") == null) {
			return code(1, "参数错误");
		}
		JsonObject play = new JsonObject();
		play.add("movie", movie.get("id"));
		play.addProperty("ids", req.get("ids"));
		JsonObject user = caller(req);
		if (user != null) {
			play.add("uid", user.get("uid"));
		}
		store.insert("movie_plays", play);
		synchronized (store) {
			movie.addProperty("hit", movie.get("hit").getAsLong() + 1);
		}
		return code(0, null);
	}
}
