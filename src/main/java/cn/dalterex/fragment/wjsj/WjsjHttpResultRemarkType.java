/*
 * Gson TypeToken that captures HttpResultRemark, so a response can be parsed into it. The held
 * WjsjUserInfoFragment is not used here.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.HttpResultRemark;

import com.google.gson.reflect.TypeToken;

final class WjsjHttpResultRemarkType extends TypeToken<HttpResultRemark>{
    final WjsjUserInfoFragment fragment;

    WjsjHttpResultRemarkType(final WjsjUserInfoFragment wjsjUserInfoFragment) {
        this.fragment = wjsjUserInfoFragment;
    }
}
