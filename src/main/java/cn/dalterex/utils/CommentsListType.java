/*
 * Holds the generic List<Comments> type for Gson deserialization.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.Comments;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CommentsListType extends TypeToken<List<Comments>> {
}
