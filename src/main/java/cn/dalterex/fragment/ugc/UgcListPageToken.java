/*
 * Gson type token for Page<UgcInfo> that keeps the generic type at runtime; it also holds the
 * given list fragment.
 */
package cn.dalterex.fragment.ugc;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.UgcInfo;

import com.google.gson.reflect.TypeToken;

final class UgcListPageToken extends TypeToken<Page<UgcInfo>> {

    final UgcListFragment listFragment;

    UgcListPageToken(UgcListFragment fragment) {
        listFragment = fragment;
    }
}
