/*
 * Gson TypeToken that captures the full generic type Page<Comments>, so JSON can be parsed into a
 * page of comments in spite of type erasure.
 */
package cn.dalterex.fragment.news;

import cn.dalterex.bean.Comments;
import cn.dalterex.bean.Page;

import com.google.gson.reflect.TypeToken;

final class CommentsPageListTypeToken extends TypeToken<Page<Comments>> {
	final CommentsFragment fragment;
	CommentsPageListTypeToken(CommentsFragment fragment) {
		super();
		this.fragment = fragment;
	}
}
