/*
 * Gson TypeToken for NewsIndexData that holds a reference to the news index fragment that created
 * it.
 */
package cn.dalterex.fragment.news;

import cn.dalterex.bean.NewsIndexData;

import com.google.gson.reflect.TypeToken;

final class NewsIndexDataTypeToken extends TypeToken<NewsIndexData> {
	final NewsIndexFragment fragment;
	NewsIndexDataTypeToken(NewsIndexFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
