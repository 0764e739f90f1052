/*
 * Gson TypeToken subclass whose getType() yields WjsjJoinResult, used by the upload callback to
 * parse the join reply.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.wjsj.WjsjJoinResult;

import com.google.gson.reflect.TypeToken;

final class JoinResultTypeToken extends TypeToken<WjsjJoinResult> {
    final UserInfoUploadCallback callback;

    JoinResultTypeToken(UserInfoUploadCallback userInfoUploadCallback) {
        this.callback = userInfoUploadCallback;
    }
}
