/*
 * Gson TypeToken that captures WjsjUInfoResult, so the upload reply can be parsed in
 * WjsjMyInfoUploadCallback.onNotice.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.wjsj.WjsjUInfoResult;

import com.google.gson.reflect.TypeToken;

final class WjsjUInfoResultType extends TypeToken<WjsjUInfoResult>{
    final WjsjMyInfoUploadCallback fragment;

    WjsjUInfoResultType(final WjsjMyInfoUploadCallback wjsjMyInfoUploadCallback) {
        this.fragment = wjsjMyInfoUploadCallback;
    }
}
