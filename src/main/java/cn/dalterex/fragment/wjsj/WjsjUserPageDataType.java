/*
 * Gson TypeToken that captures WjsjUserPageData, so WjsjUserInfoFragment can parse a response into
 * it. The fragment field is not read.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.wjsj.WjsjUserPageData;

import com.google.gson.reflect.TypeToken;

final class WjsjUserPageDataType extends TypeToken<WjsjUserPageData>{
    final WjsjUserInfoFragment fragment;

    WjsjUserPageDataType(final WjsjUserInfoFragment wjsjUserInfoFragment) {
        this.fragment = wjsjUserInfoFragment;
    }
}
