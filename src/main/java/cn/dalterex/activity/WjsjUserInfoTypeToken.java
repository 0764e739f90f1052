/*
 * Gson TypeToken subclass that captures UserInfo as the target type and keeps the given
 * WjsjUserInfoEditActivity.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.UserInfo;

import com.google.gson.reflect.TypeToken;

final class WjsjUserInfoTypeToken extends TypeToken<UserInfo> {
    final WjsjUserInfoEditActivity activity;

    WjsjUserInfoTypeToken(WjsjUserInfoEditActivity activity) {
        this.activity = activity;
    }
}
