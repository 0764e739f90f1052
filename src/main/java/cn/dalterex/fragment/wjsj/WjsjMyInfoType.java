/*
 * Gson TypeToken that captures WjsjUser, so WjsjMyInfoFragment's JSON can be parsed into it.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.wjsj.WjsjUser;

import com.google.gson.reflect.TypeToken;

final class WjsjMyInfoType extends TypeToken<WjsjUser> {
    final WjsjMyInfoFragment fragment;

    WjsjMyInfoType(final WjsjMyInfoFragment wjsjMyInfoFragment) {
        this.fragment = wjsjMyInfoFragment;
    }
}
