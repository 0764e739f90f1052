/*
 * The server stand-in's news requests: 60011402 (the channel tabs), 60010412 (a channel's page), 6002 (a news
 * item, a picture news item or a topic with its page of news), 60010403 (an item of a news column), 8001 (a page
 * of comments) and user/comments (posting a comment). The comments are one store for every kind of item: table
 * `comments`, keyed by the item's id (`target`) and kind (`type`: 0 news, 601 news column, 3 UGC, 4 movie ...).
 */
package server;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;

final class NewsApi extends Area {
	NewsApi(StandInServer server, Store store) {
		super(server, store);
	}

	@Override
	Object answer(StandInServer.Request req, int reqNo) {
		if (req.path.equals("user/comments") && !"41".equals(req.get("type"))) { // 41 (activity comments) is SocialApi's
			return addComment(req);
		}
		switch (reqNo) {
		case 60011402:
			return newsIndex();
		case 60010412:
			return newsData(req);
		case 6002:
		case 60010403:
			return newsShow(req);
		case 8001:
			return comments(req.getLong("id", -1), (int) req.getLong("type", 0), (int) req.getLong("pageNo", 1));
		default:
			return null;
		}
	}

	/** A channel's news (or a topic's), newest first; time = minutes since each was created, as the lists read it. */
	private List<JsonObject> newsOf(final String key, final long value) {
		List<JsonObject> rows = store.rows("news", n -> n.has(key) && n.get(key).getAsLong() == value);
		rows.sort(Comparator.comparingLong(NewsApi::created).reversed());
		for (int i = 0; i < rows.size(); i++) {
			JsonObject n = rows.get(i).deepCopy();
			n.addProperty("time", minutesSince(created(n)));
			rows.set(i, n);
		}
		return rows;
	}

	private static long created(JsonObject news) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(news.get("createTime").getAsString()).getTime();
		} catch (ParseException | RuntimeException e) {
			return 0;
		}
	}

	private List<JsonObject> focusOf(final int channel) {
		return store.rows("focus", f -> !f.has("channel") || f.get("channel").getAsInt() == channel);
	}

	/** 60011402: the channel tabs with each channel's first page and focus images. */
	private JsonObject newsIndex() {
		JsonObject d = code(0, null);
		d.add("newsNavTypes", store.config().get("newsNavTypes"));
		for (int ch = 0; ch < 6; ch++) {
			d.add("page" + ch, Store.page(newsOf("channel", ch), 1, 10));
			d.add("focus" + ch, Store.array(focusOf(ch)));
		}
		return d;
	}

	/**
	 * 60010412: one channel's page of news, with its focus images on the first page and the time of its newest
	 * item (lmTime); a refresh that names that time (or a later one) gets an empty page: nothing is newer.
	 */
	private JsonObject newsData(StandInServer.Request req) {
		int channel = (int) req.getLong("type", 0);
		int pageNo = (int) req.getLong("pageNo", 1);
		List<JsonObject> news = newsOf("channel", channel);
		long lmTime = news.isEmpty() ? 0 : created(news.get(0));
		if (req.getLong("time", 0) >= lmTime) {
			news.clear();
		}
		JsonObject d = new JsonObject();
		if (pageNo < 2) {
			d.add("focus", Store.array(focusOf(channel)));
		}
		d.add("page", Store.page(news, pageNo, 10));
		d.addProperty("lmTime", lmTime);
		return d;
	}

	/**
	 * 6002 / 60010403: the item of the id with its pictures (imgs); for a topic (type 7) the topic, its intro
	 * image and a page of its news. A request that names the topic type gets only a topic.
	 */
	private JsonObject newsShow(StandInServer.Request req) {
		final long id = req.getLong("id", -1);
		JsonObject news = store.find("news", "id", id);
		boolean topic = news != null && news.has("type") && news.get("type").getAsInt() == 7;
		if (news == null || "7".equals(req.get("type")) && !topic) {
			return code(-1, "该新闻不存在或已删除");
		}
		JsonObject d = code(0, null);
		if (topic) {
			d.add("topic", news);
			if (news.has("introImg")) {
				d.add("introImg", news.get("introImg"));
			}
			d.add("page", Store.page(newsOf("topic", id), (int) req.getLong("pageNo", 1), 10));
		} else {
			d.add("news", withMediaUrl(news));
			d.add("imgs", Store.array(store.rows("newsImgs", i -> i.get("news").getAsLong() == id)));
		}
		return d;
	}

	/** The item with its video address ("url", or the last part of "id:::name:::url") made absolute on this server. */
	private JsonObject withMediaUrl(JsonObject news) {
		String url = news.has("url") ? news.get("url").getAsString() : "http";
		int at = url.contains(":::") ? url.lastIndexOf(":::") + 3 : 0;
		if (url.startsWith("http", at)) {
			return news;
		}
		JsonObject copy = news.deepCopy();
		copy.addProperty("url", url.substring(0, at) + server.base() + "ynapp/" + url.substring(at));
		return copy;
	}

	/** 8001: a page of the comments on an item, newest first; time = minutes since each was written. */
	private JsonObject comments(final long target, final int type, int pageNo) {
		List<JsonObject> rows = store.rows("comments",
				c -> c.has("target") && c.get("target").getAsLong() == target && c.has("type") && c.get("type").getAsInt() == type
						&& c.has("created"));
		rows.sort(Comparator.comparingLong((JsonObject c) -> c.get("created").getAsLong()).reversed());
		for (int i = 0; i < rows.size(); i++) {
			JsonObject c = rows.get(i).deepCopy();
			c.addProperty("time", minutesSince(c.get("created").getAsLong()));
			rows.set(i, c);
		}
		return Store.page(rows, pageNo, 10);
	}

	/**
	 * user/comments: a logged-in user's comment (5 to 120 characters) on an item; with reload=1 the answer is the
	 * item's first page of comments, with reload=2 its newest comments as a list, else code 0. Not logged in: code -99.
	 */
	private com.google.gson.JsonElement addComment(StandInServer.Request req) {
		JsonObject user = userOf(req);
		if (user == null) {
			return code(-99, "请先登录");
		}
		String content = req.get("content") == null ? "" : req.get("content").trim();
		if (content.length() < 5 || content.length() > 120) {
			return code(-1, "评论内容长度为5-120个字");
		}
		long target = req.getLong("id", -1);
		int type = (int) req.getLong("type", 0);
		JsonObject c = new JsonObject();
		c.addProperty("target", target);
		c.addProperty("type", type);
		c.add("uid", user.get("uid"));
		c.add("uname", user.has("nickname") ? user.get("nickname") : user.get("name"));
		c.addProperty("content", content);
		c.addProperty("created", System.currentTimeMillis());
		store.insert("comments", c);
		if ("2".equals(req.get("reload"))) {
			return comments(target, type, 1).get("result"); // reload=2 (the players): the newest comments as a list
		}
		return "1".equals(req.get("reload")) ? comments(target, type, 1) : code(0, null);
	}
}
