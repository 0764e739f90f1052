package cn.dalterex.activity;

import cn.dalterex.bean.UserInfo;

import com.google.gson.reflect.TypeToken;

/**
 * Keeps UserInfo as the generic type so Gson can parse a user record.
 */
final class UserInfoTypeToken2 extends TypeToken<UserInfo> {
    final WjsjUserInfoEditActivity activity;

    UserInfoTypeToken2(WjsjUserInfoEditActivity activity) {
        this.activity = activity;
    }
}
