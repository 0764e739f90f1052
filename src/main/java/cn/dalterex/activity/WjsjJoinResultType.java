/*
 * A Gson TypeToken subclass whose getType gives the JSON parser the WjsjJoinResult type; the
 * callback it holds is not read here.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.wjsj.WjsjJoinResult;

import com.google.gson.reflect.TypeToken;

final class WjsjJoinResultType extends TypeToken<WjsjJoinResult> {
    final UserInfoJoinCallback callback;

    WjsjJoinResultType(UserInfoJoinCallback userInfoJoinCallback) {
        super();
        this.callback = userInfoJoinCallback;
    }
}
