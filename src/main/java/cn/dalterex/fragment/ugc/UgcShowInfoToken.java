/*
 * Gson type token for UgcInfo that also holds the show fragment passed to its constructor.
 */
package cn.dalterex.fragment.ugc;

import cn.dalterex.bean.UgcInfo;

import com.google.gson.reflect.TypeToken;

final class UgcShowInfoToken extends TypeToken<UgcInfo> {

    final UgcShowFragment showFragment;

    UgcShowInfoToken(UgcShowFragment fragment) {
        showFragment = fragment;
    }
}
