/*
 * Sends view and play events to MobclickAgent analytics, each as a map of string attributes passed
 * with the same numeric value. Every method builds a fresh map keyed by oid, title, type or vid,
 * depending on the event, and logs nothing when the object or id it needs is missing.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.Movie;
import cn.dalterex.bean.News;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class HistoryUtils {

	public static void logMovieShow(Movie movie) {
		if (movie != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("oid", "" + movie.getId());
			map.put("title", movie.getName());
			MobclickAgent.onEventValue(AppNavigator.getContext(), "movie_show", map, 1200000);
		}	
	}
	
	public static void logMoviePlay(Movie movie, Long id) {
		if (movie != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("oid", "" + movie.getId());
			map.put("title", movie.getName());
			// A null id becomes the text null, since String.valueOf on a null Long takes the
			// Object overload.
			map.put("vid", String.valueOf(id));
			MobclickAgent.onEventValue(AppNavigator.getContext(), "movie_play", map, 1200000);
		}	
	}
	
	public static void logNewsShow(News news) {
		if (news != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("oid", "" + news.getId());
			map.put("title", news.getTitle());
			map.put("type", "" + news.getType());
			MobclickAgent.onEventValue(AppNavigator.getContext(), "news_show", map, 1200000);
		}	
	}
	
	/**
	 * Lets callers without a News object log the same news_show event; a null type becomes the
	 * text null.
	 */
	public static void logNewsShow(Long id, String title, Integer type) {
		if (id != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("oid", String.valueOf(id));
			map.put("title", title);
			map.put("type", String.valueOf(type));
			MobclickAgent.onEventValue(AppNavigator.getContext(), "news_show", map, 1200000);
		}	
	}
	
	/**
	 * Same event as the other logNewsShow overloads but without a title attribute.
	 */
	public static void logNewsShow(Long id, Integer type) {
		if (id != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("oid", String.valueOf(id));
			map.put("type", String.valueOf(type));
			MobclickAgent.onEventValue(AppNavigator.getContext(), "news_show", map, 1200000);
		}	
	}
	
	public static void logVideoPlay(long oid, String title, int type) {
		// Ids below 1 are treated as absent and nothing is logged.
		if (oid < 1) return;
		Map<String, String> map = new HashMap<String, String>();
		map.put("oid", oid + "");
		map.put("title", title);
		map.put("type", type + "");
		MobclickAgent.onEventValue(AppNavigator.getContext(), "video_play", map, 1200000);
	}
}
