/*
 * Carries the full List<Comments> type for Gson, because a subclass keeps the generic argument
 * that erasure drops from a plain class literal.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.Comments;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CommentListTypeToken extends TypeToken<List<Comments>> {
    final MVtmPlayerActivity activity;

    CommentListTypeToken(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }
}
