/*
 * The server stand-in's requests of the shell pages: settings (9922 update check, yntv.apk), feedback (9904,
 * feedback!reply), search (5001 hot words, 5002 results), TV interaction (30401 channels, 30402 messages,
 * 30403 like, user/comments!tvmsg), the FAQ pages (question?html=) and crash reports (exception).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class MiscApi extends Area {
	private static final Pattern UA_VERSION = Pattern.compile("_v(\\d+)#([^_]*)");
	/** The time the package's files carry, so that one version is always the same bytes. */
	private static final long RELEASED = 1767225600000L;

	MiscApi(StandInServer server, Store store) {
		super(server, store);
	}

	@Override
	Object answer(StandInServer.Request req, int reqNo) {
		switch (req.path) {
		case "yntv.apk":
			return apk();
		case "feedback!reply":
			return feedbackReplies(req);
		case "user/comments!tvmsg":
			return postTvMsg(req);
		case "question":
			return question(req);
		case "exception":
			store.insert("exceptions", rowOf(req));
			return code(0, null);
		default:
			break;
		}
		switch (reqNo) {
		case 9922:
			return store.config().get("verCode").getAsInt() + ":::" + store.config().get("verInfo").getAsString();
		case 9904:
			return feedback(req);
		case 5001:
			return searchData();
		case 5002:
			return search(req);
		case 30401:
			return tvMsgData(req);
		case 30402:
			return tvMsgPage(req);
		case 30403:
			return like(req);
		default:
			return null;
		}
	}

	private static JsonObject rowOf(StandInServer.Request req) {
		JsonObject row = new JsonObject();
		for (String k : req.params.keySet()) {
			row.addProperty(k, req.params.get(k));
		}
		return row;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The app's version code from its user agent (…_v341#3.3.5_…), or -1. */
	private static int clientVersion(StandInServer.Request req) {
		Matcher m = UA_VERSION.matcher(String.valueOf(req.userAgent));
		return m.find() ? Integer.parseInt(m.group(1)) : -1;
	}

	/** The caller's uid (Area.caller), or -1. */
	private long uidOf(StandInServer.Request req) {
		JsonObject user = caller(req);
		return user == null ? -1 : user.get("uid").getAsLong();
	}

	/** yntv.apk: the newest version's package (a zip naming its version code). */
	private byte[] apk() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			ZipEntry version = new ZipEntry("version");
			version.setTime(RELEASED);
			zip.putNextEntry(version);
			zip.write(String.valueOf(store.config().get("verCode").getAsInt()).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			ZipEntry classes = new ZipEntry("classes.dex");
			classes.setTime(RELEASED);
			zip.putNextEntry(classes);
			zip.setLevel(0);
			byte[] body = new byte[64 * 1024];
			for (int i = 0; i < body.length; i++) {
				body[i] = (byte) (i * 31 + store.config().get("verCode").getAsInt());
			}
			zip.write(body);
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** 9904: a feedback (content, contact) kept with the sender's uid and version. */
	private JsonObject feedback(StandInServer.Request req) {
		String content = req.get("content");
		if (content == null || content.trim().isEmpty()) {
			return code(-1, "反馈内容不能为空");
		}
		JsonObject row = new JsonObject();
		row.addProperty("uid", uidOf(req));
		row.addProperty("content", content.trim());
		row.addProperty("contact", req.get("contact"));
		row.addProperty("createTime", now());
		Matcher m = UA_VERSION.matcher(String.valueOf(req.userAgent));
		if (m.find()) {
			row.addProperty("ver", m.group(2));
		}
		store.insert("feedback", row);
		return code(0, null);
	}

	/** feedback!reply: the user's feedback with the replies, newest first (Page<Feedback>). */
	private JsonObject feedbackReplies(StandInServer.Request req) {
		final long uid = uidOf(req);
		List<JsonObject> rows = uid < 0 ? new ArrayList<JsonObject>()
				: store.rows("feedback", f -> f.has("uid") && f.get("uid").getAsLong() == uid);
		Collections.reverse(rows);
		return Store.page(rows, (int) req.getLong("pageNo", 1), 10);
	}

	/** 5001: the top ads, the hot words (most searched first) and the bottom ad (SearchData). */
	private JsonObject searchData() {
		JsonObject d = new JsonObject();
		d.add("topads", Store.array(store.rows("searchAds", a -> "top".equals(a.get("place").getAsString()))));
		List<JsonObject> words = store.rows("hotwords", w -> true);
		words.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
		com.google.gson.JsonArray list = new com.google.gson.JsonArray();
		for (JsonObject w : words) {
			list.add(w.get("word"));
		}
		d.add("words", list);
		List<JsonObject> bottom = store.rows("searchAds", a -> "bottom".equals(a.get("place").getAsString()));
		if (!bottom.isEmpty()) {
			d.add("bottomAdv", bottom.get(0));
		}
		return d;
	}

	/**
	 * 5002: the news and the programmes whose name holds the key, the key marked in red (Page<VideoInfo>);
	 * the key counts as searched once more among the hot words.
	 */
	private JsonObject search(StandInServer.Request req) {
		final String key = req.get("key") == null ? "" : req.get("key").trim();
		int pageNo = (int) req.getLong("pageNo", 1);
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (!key.isEmpty()) {
			for (JsonObject n : store.rows("news", n -> n.get("title").getAsString().contains(key))) {
				JsonObject v = new JsonObject();
				v.add("id", n.get("id"));
				v.addProperty("name", n.get("title").getAsString());
				// a plain article is shown by the search as type 6; topics (7), video (8) and picture news (9) keep theirs
				int type = n.get("type").getAsInt();
				v.addProperty("type", type == 7 || type == 8 || type == 9 ? type : 6);
				// picture news shows its pictures (";"-separated) in the row, the others their digest
				v.add("remark", type == 9 && n.has("icons") ? n.get("icons") : n.get("digest"));
				v.add("icon", n.get("icon"));
				v.add("createTime", n.get("createTime"));
				if (n.has("url")) {
					v.add("url", n.get("url"));
				}
				found.add(v);
			}
			for (JsonObject s : store.rows("searchItems", s -> s.get("name").getAsString().contains(key))) {
				found.add(s.deepCopy());
			}
			if (pageNo <= 1) {
				List<JsonObject> hot = store.rows("hotwords", w -> key.equals(w.get("word").getAsString()));
				if (hot.isEmpty()) {
					JsonObject w = new JsonObject();
					w.addProperty("word", key);
					w.addProperty("count", 1);
					store.insert("hotwords", w);
				} else {
					hot.get(0).addProperty("count", hot.get(0).get("count").getAsInt() + 1);
				}
			}
		}
		for (JsonObject v : found) {
			v.addProperty("name", v.get("name").getAsString().replace(key, "<font color=\"red\">" + key + "</font>"));
		}
		return Store.page(found, pageNo, 10);
	}

	/** The channel's messages, newest first, with their "minutes ago" from when they were sent. */
	private List<JsonObject> messagesOf(final long tvid, final String key) {
		List<JsonObject> rows = store.rows("tvmsgs", m -> m.get("tvid").getAsLong() == tvid
				&& (key == null || key.isEmpty() || m.get("message").getAsString().contains(key)));
		rows.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject m : rows) {
			JsonObject o = m.deepCopy();
			if (o.has("at")) {
				o.addProperty("time", minutesSince(o.get("at").getAsLong()));
			}
			out.add(o);
		}
		return out;
	}

	/** 30401: the channels (TvInfo) and the first page of messages of each (TvMsgData); code 33 to a too old app. */
	private JsonObject tvMsgData(StandInServer.Request req) {
		JsonElement min = store.config().get("minVerCode");
		if (min != null && clientVersion(req) < min.getAsInt()) {
			return code(33, "请升级到最新版本");
		}
		JsonObject d = code(0, null);
		List<JsonObject> tvs = store.rows("tvinfo", t -> true);
		d.add("tvinfo", Store.array(tvs));
		for (int i = 0; i < tvs.size() && i < 3; i++) {
			d.add("page" + (i + 1), Store.page(messagesOf(tvs.get(i).get("id").getAsLong(), null), 1, 10));
		}
		return d;
	}

	/** 30402: a page of a channel's messages, those holding the key when one is given (Page<TvMsgInfo>). */
	private JsonObject tvMsgPage(StandInServer.Request req) {
		return Store.page(messagesOf(req.getLong("tvid", -1), req.get("key")), (int) req.getLong("pageNo", 1), 10);
	}

	/** 30403: a like of a message (tvid, mid): its count goes up (HttpResult). */
	private JsonObject like(StandInServer.Request req) {
		JsonObject m = store.find("tvmsgs", "id", req.getLong("mid", -1));
		if (m == null || m.get("tvid").getAsLong() != req.getLong("tvid", -1)) {
			return code(-1, "留言不存在");
		}
		synchronized (store) {
			m.addProperty("good", (m.has("good") ? m.get("good").getAsInt() : 0) + 1);
		}
		return code(0, null);
	}

	/** user/comments!tvmsg: a logged-in user's message (tvid, content) to a channel; the first page back (Page<TvMsgInfo>). */
	private JsonObject postTvMsg(StandInServer.Request req) {
		JsonObject user = userOf(req);
		if (user == null) {
			return code(-99, null);
		}
		long tvid = req.getLong("tvid", -1);
		if (store.find("tvinfo", "id", tvid) == null) {
			return code(-1, "频道不存在");
		}
		String content = req.get("content") == null ? "" : req.get("content").trim();
		if (content.length() < 3 || content.length() > 100) {
			return code(-1, "留言信息长度为3-100字");
		}
		JsonObject m = new JsonObject();
		m.addProperty("tvid", tvid);
		m.addProperty("uname", user.has("nickname") ? user.get("nickname").getAsString() : user.get("name").getAsString());
		m.addProperty("message", content);
		m.addProperty("source", 1);
		m.addProperty("good", 0);
		m.addProperty("createTime", now());
		m.addProperty("at", System.currentTimeMillis());
		store.insert("tvmsgs", m);
		JsonObject page = Store.page(messagesOf(tvid, null), 1, 10);
		return page;
	}

	/** question?html=: a help page of the FAQ sheet. */
	private String question(StandInServer.Request req) {
		final String html = req.get("html");
		List<JsonObject> pages = store.rows("questions", q -> q.get("html").getAsString().equals(html));
		if (pages.isEmpty()) {
			return null;
		}
		JsonObject q = pages.get(0);
		return "<html><head><meta charset=\"utf-8\"><title>" + q.get("title").getAsString() + "</title></head><body><h3>"
				+ q.get("title").getAsString() + "</h3>" + q.get("body").getAsString() + "</body></html>";
	}
}
