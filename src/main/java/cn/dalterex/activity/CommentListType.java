/*
 * Gson TypeToken whose getType() yields List<Comments>, a generic type that a plain class literal
 * cannot express.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.Comments;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CommentListType extends TypeToken<List<Comments>> {

	CommentListType(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	final MPlayerActivity player;
}
