/*
 * The server stand-in's user uploads (UGC): 3201 (the upload topics with their focus images), 3202 (a topic's
 * uploads that are shown), 3204 (one upload), 3203 (counts a view of an upload), 9905 type 1 (the topics the
 * add and edit pages let the user choose from, as the app's topic picker reads them: [{id,name}]), the user's own
 * uploads user/myUgcInfo (!edit, !delete), and the multipart uploads on the UGC base: `upload` (form fields and
 * the photos, parts `photo`) and `upload!video` (part `video` and its thumbnail `photo`).
 * Tables (seed/ugc.json): `ugc_topics` (id, name, remark, icon), `ugc_focus` (the topic index's focus images),
 * `ugcs` (id, topic, uid, name, type 0 photos / 1 video, title, remark, contact, url and icon as ';'-joined paths
 * on the UGC base, createTime, hit, state 0 waiting for review / 1 shown / 2 taken down, size = bytes received).
 * An uploaded video is kept and served at the address its row names (video/ugc/<id>.mp4 on the UGC base).
 * An upload is made by the user whose uid the form's `id` names; it waits for review (state 0): it is among the
 * user's own uploads but not in its topic until its state is set to 1. An edit sends it back to review.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class UgcApi extends Area {
	/** The uploaded videos by their path on the UGC base. */
	private final Map<String, byte[]> videos = new ConcurrentHashMap<String, byte[]>();

	UgcApi(StandInServer server, Store store) {
		super(server, store);
	}

	@Override
	Object answer(StandInServer.Request req, int reqNo) {
		switch (reqNo) {
		case 3201:
			return topics(req);
		case 3202:
			return topicUploads(req);
		case 3203:
			return countView(req);
		case 3204:
			return oneUpload(req);
		case 9905:
			return req.getLong("type", 1) == 1 ? topicChoices() : null;
		default:
			break;
		}
		if (req.path.startsWith("video/ugc/")) {
			return videos.get(req.path);
		}
		switch (req.path) {
		case "user/myUgcInfo":
			return myUploads(req);
		case "user/myUgcInfo!edit":
			return edit(req);
		case "user/myUgcInfo!delete":
			return delete(req);
		case "upload":
			return upload(req, 0);
		case "upload!video":
			return upload(req, 1);
		default:
			return null;
		}
	}

	/** The UGC base the app joins a stored path to ("http://127.0.0.1:port/ynugc/"). */
	private String ugcBase() {
		return server.base() + "ynugc/";
	}

	/** Each ';'-joined path as a whole address on the UGC base. */
	private String addresses(String paths) {
		List<String> out = new ArrayList<String>();
		for (String p : paths.split(";")) {
			if (!p.isEmpty()) {
				out.add(p.startsWith("http://") ? p : ugcBase() + p);
			}
		}
		return String.join(";", out);
	}

	private JsonObject topic(long id) {
		return store.find("ugc_topics", "id", id);
	}

	/** An upload as the app's UgcInfo bean reads it; public lists take whole addresses, the owner's list paths. */
	private JsonObject view(JsonObject row, boolean publicList) {
		JsonObject o;
		synchronized (store) {
			o = row.deepCopy();
		}
		JsonObject t = topic(o.get("topic").getAsLong());
		o.addProperty("topicName", t == null ? "" : t.get("name").getAsString());
		o.remove("size");
		if (publicList) {
			o.remove("contact");
			o.remove("uid");
			for (String key : new String[] { "url", "icon" }) {
				if (o.has(key)) {
					o.addProperty(key, addresses(o.get(key).getAsString()));
				}
			}
		}
		return o;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> rows) {
		rows.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
		return rows;
	}

	/** 3201: the topics (paged) and the focus images above them (UgcTopicData). */
	private JsonObject topics(StandInServer.Request req) {
		List<JsonObject> topics = new ArrayList<JsonObject>();
		for (JsonObject t : store.rows("ugc_topics", t -> true)) {
			JsonObject o = t.deepCopy();
			o.addProperty("icon", addresses(t.get("icon").getAsString()));
			topics.add(o);
		}
		JsonArray focus = new JsonArray();
		for (JsonObject f : store.rows("ugc_focus", f -> true)) {
			JsonObject o = f.deepCopy();
			o.addProperty("img", addresses(f.get("img").getAsString()));
			focus.add(o);
		}
		JsonObject d = code(0, null);
		d.add("focus", focus);
		d.add("page", Store.page(topics, (int) req.getLong("pageNo", 1), 10));
		return d;
	}

	/** 3202: the shown uploads of one topic, newest first (Page of UgcInfo). */
	private JsonObject topicUploads(StandInServer.Request req) {
		final long topic = req.getLong("id", -1);
		List<JsonObject> shown = new ArrayList<JsonObject>();
		for (JsonObject row : newestFirst(store.rows("ugcs", u -> u.get("topic").getAsLong() == topic && state(u) == 1))) {
			shown.add(view(row, true));
		}
		return Store.page(shown, (int) req.getLong("pageNo", 1), 10);
	}

	private static int state(JsonObject row) {
		return row.has("state") ? row.get("state").getAsInt() : 0;
	}

	/** 3204: one shown upload (UgcInfo); an unknown or hidden one answers code 1. */
	private JsonObject oneUpload(StandInServer.Request req) {
		JsonObject row = store.find("ugcs", "id", req.getLong("id", -1));
		if (row == null || state(row) != 1) {
			return code(1, "内容不存在");
		}
		return view(row, true);
	}

	/** 3203: counts one view of an upload. */
	private JsonObject countView(StandInServer.Request req) {
		JsonObject row = store.find("ugcs", "id", req.getLong("id", -1));
		if (row == null) {
			return code(1, "内容不存在");
		}
		synchronized (store) {
			row.addProperty("hit", (row.has("hit") ? row.get("hit").getAsInt() : 0) + 1);
		}
		return code(0, null);
	}

	/** 9905 type 1: the topics to choose from, [{id,name}]. */
	private JsonArray topicChoices() {
		JsonArray a = new JsonArray();
		for (JsonObject t : store.rows("ugc_topics", t -> true)) {
			JsonObject o = new JsonObject();
			o.add("id", t.get("id"));
			o.add("name", t.get("name"));
			a.add(o);
		}
		return a;
	}

	/** user/myUgcInfo: the logged-in user's own uploads, any state, newest first; -99 without a known login. */
	private JsonObject myUploads(StandInServer.Request req) {
		JsonObject user = userOf(req);
		if (user == null) {
			return code(-99, "请重新登录");
		}
		final long uid = user.get("uid").getAsLong();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject row : newestFirst(store.rows("ugcs", u -> u.get("uid").getAsLong() == uid))) {
			mine.add(view(row, false));
		}
		return Store.page(mine, (int) req.getLong("pageNo", 1), 10);
	}

	/** The upload the request's id names when it is the logged-in user's own, else null. */
	private JsonObject own(StandInServer.Request req, JsonObject user) {
		JsonObject row = store.find("ugcs", "id", req.getLong("id", -1));
		return row != null && row.get("uid").getAsLong() == user.get("uid").getAsLong() ? row : null;
	}

	/** user/myUgcInfo!edit: new title, remark and topic for one's own upload, which goes back to review. */
	private JsonObject edit(StandInServer.Request req) {
		JsonObject user = userOf(req);
		if (user == null) {
			return code(-99, "请重新登录");
		}
		JsonObject row = own(req, user);
		if (row == null) {
			return code(1, "内容不存在");
		}
		String title = trim(req.get("title"));
		String remark = trim(req.get("remark"));
		if (topic(req.getLong("topic", -1)) == null) {
			return code(1, "请选择UGC专题");
		}
		if (title.isEmpty() || remark.length() < 5 || remark.length() > 150) {
			return code(1, "请填写标题和5-150字的内容描述");
		}
		synchronized (store) {
			row.addProperty("topic", req.getLong("topic", -1));
			row.addProperty("title", title);
			row.addProperty("remark", remark);
			row.addProperty("state", 0);
		}
		return code(0, "修改成功，请等待审核");
	}

	/** user/myUgcInfo!delete: removes one's own upload. */
	private JsonObject delete(StandInServer.Request req) {
		JsonObject user = userOf(req);
		if (user == null) {
			return code(-99, "请重新登录");
		}
		JsonObject row = own(req, user);
		if (row == null) {
			return code(1, "内容不存在");
		}
		store.remove("ugcs", row);
		return code(0, "删除成功");
	}

	/** upload (type 0, parts `photo`) and upload!video (type 1, part `video` and the thumbnail `photo`). */
	private JsonObject upload(StandInServer.Request req, int type) {
		JsonObject user = req.get("id") == null ? null : store.find("users", "uid", req.getLong("id", -1));
		if (user == null) {
			return code(-99, "请重新登录");
		}
		JsonObject topic = topic(req.getLong("topic", -1));
		if (topic == null) {
			return code(1, "请选择UGC专题");
		}
		String title = trim(req.get("title"));
		String remark = trim(req.get("remark"));
		if (title.isEmpty() || remark.isEmpty()) {
			return code(1, "请填写标题和内容描述");
		}
		List<byte[]> photos = new ArrayList<byte[]>();
		byte[] video = null;
		long size = 0;
		for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
			if (f.getKey().replace("+", "").equals("photo")) {
				photos.add(f.getValue());
			} else if (f.getKey().equals("video")) {
				video = f.getValue();
			}
			size += f.getValue().length;
		}
		if (type == 0 ? photos.isEmpty() : video == null || video.length == 0) {
			return code(1, "请选择上传内容");
		}
		JsonObject row = new JsonObject();
		row.addProperty("topic", topic.get("id").getAsLong());
		row.addProperty("uid", user.get("uid").getAsLong());
		row.addProperty("name", user.has("nickname") ? user.get("nickname").getAsString() : user.get("name").getAsString());
		row.addProperty("type", type);
		row.addProperty("title", title);
		row.addProperty("remark", remark);
		row.addProperty("contact", trim(req.get("contact")));
		row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		row.addProperty("hit", 0);
		row.addProperty("comments", 0);
		row.addProperty("state", 0);
		row.addProperty("size", size);
		synchronized (store) {
			store.insert("ugcs", row);
			long id = row.get("id").getAsLong();
			List<String> paths = new ArrayList<String>();
			for (int i = 1; i <= photos.size(); i++) {
				paths.add("img/ugc/" + id + "_" + i + ".jpg");
			}
			row.addProperty("url", type == 0 ? String.join(";", paths) : "video/ugc/" + id + ".mp4");
			if (type == 1) {
				videos.put(row.get("url").getAsString(), video);
			}
			row.addProperty("icon", String.join(";", type == 0 ? paths : paths.subList(0, Math.min(1, paths.size()))));
		}
		return code(0, "上传成功，审核通过后显示");
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}
}
