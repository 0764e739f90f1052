/*
 * The server stand-in's news requests: 60011402 (the channel tabs), 60010412 (a channel's page).
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;

final class NewsApi extends Area {
	NewsApi(StandInServer server, Store store) {
		super(server, store);
	}

	@Override
	Object answer(StandInServer.Request req, int reqNo) {
		switch (reqNo) {
		case 60011402:
			return newsIndex();
		case 60010412:
			return newsData(req);
		default:
			return null;
		}
	}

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
}
