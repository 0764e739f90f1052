/*
 * The store of the server stand-in (see StandInServer): the seed data file's tables, plus what the app sends
 * (registrations, comments, uploads, play records ...). Every answer is computed from it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class Store {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final JsonObject data;

	/** Reads every seed file of the folder: their tables side by side (rows of a table named in several files joined), their "config" objects merged. */
	Store(String seedDir) throws IOException {
		data = new JsonObject();
		data.add("config", new JsonObject());
		try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get(seedDir))) {
			for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) files.sorted()::iterator) {
				JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8))
						.getAsJsonObject();
				for (String key : seed.keySet()) {
					if (key.equals("config")) {
						for (String c : seed.getAsJsonObject(key).keySet()) {
							config().add(c, seed.getAsJsonObject(key).get(c));
						}
					} else if (data.has(key) && data.get(key).isJsonArray() && seed.get(key).isJsonArray()) {
						data.getAsJsonArray(key).addAll(seed.getAsJsonArray(key)); // a table named in several seed files
					} else {
						data.add(key, seed.get(key));
					}
				}
			}
		}
	}

	/** The settings object ("config" in the seed). */
	public synchronized JsonObject config() {
		return data.getAsJsonObject("config");
	}

	public synchronized JsonArray table(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : table(table)) {
			if (filter.test(e.getAsJsonObject())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	public synchronized JsonObject find(String table, String key, long value) {
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsLong() == value) {
				return o;
			}
		}
		return null;
	}

	/** Adds a row with the next free id and returns it. */
	public synchronized JsonObject insert(String table, JsonObject row) {
		long max = 0;
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("id")) {
				max = Math.max(max, o.get("id").getAsLong());
			}
		}
		if (!row.has("id")) {
			row.addProperty("id", max + 1);
		}
		table(table).add(row);
		return row;
	}

	public synchronized boolean remove(String table, JsonObject row) {
		return table(table).remove(row);
	}

	/** A page as the app's Page bean reads it: pageNo, pageSize, totalCount, code, result. */
	public static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
		JsonObject page = new JsonObject();
		pageNo = Math.max(1, pageNo);
		page.addProperty("pageNo", pageNo);
		page.addProperty("pageSize", pageSize);
		page.addProperty("totalCount", all.size());
		page.addProperty("code", 0);
		JsonArray result = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
			result.add(all.get(i));
		}
		page.add("result", result);
		return page;
	}

	public static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o);
		}
		return a;
	}
}
