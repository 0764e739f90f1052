/*
 * Gson TypeToken subclass that captures HttpResult as the target type and keeps the
 * UpdatePwdActivity passed in.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.HttpResult;

import com.google.gson.reflect.TypeToken;

final class UpdatePwdHttpResultType extends TypeToken<HttpResult> {
    final UpdatePwdActivity activity;

    UpdatePwdHttpResultType(UpdatePwdActivity updatePwdActivity) {
        super();
        this.activity = updatePwdActivity;
    }
}
