/*
 * Gson TypeToken for HttpResult that holds a reference to the comments fragment that created it.
 */
package cn.dalterex.fragment.news;

import cn.dalterex.bean.HttpResult;

import com.google.gson.reflect.TypeToken;

final class CommentsResultTypeToken extends TypeToken<HttpResult> {
	final CommentsFragment fragment;
	CommentsResultTypeToken(CommentsFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
