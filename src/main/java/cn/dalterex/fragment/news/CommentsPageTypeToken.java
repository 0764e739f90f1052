/*
 * Gson TypeToken that keeps the generic type Page<Comments> at runtime, so a Gson parse can
 * produce a typed comments page.
 */
package cn.dalterex.fragment.news;

import cn.dalterex.bean.Comments;
import cn.dalterex.bean.Page;

import com.google.gson.reflect.TypeToken;

final class CommentsPageTypeToken extends TypeToken<Page<Comments>> {
	final CommentsFragment fragment;
	CommentsPageTypeToken(CommentsFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
