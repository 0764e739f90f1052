package cn.dalterex.activity;

import cn.dalterex.bean.HttpResult;

import com.google.gson.reflect.TypeToken;

/**
 * Holds the generic type HttpResult for JSON parsing.
 */
final class HttpResultType2 extends TypeToken<HttpResult> {
    final UpdatePwdActivity activity;

    HttpResultType2(UpdatePwdActivity updatePwdActivity) {
        super();
        this.activity = updatePwdActivity;
    }
}
