/*
 * Gson TypeToken whose getType() yields AsysIndexData for parsing; the fragment reference is only
 * stored.
 */
package cn.dalterex.fragment.asys;

import cn.dalterex.bean.AsysIndexData;

import com.google.gson.reflect.TypeToken;

final class AsysIndexDataToken extends TypeToken<AsysIndexData> {
    final AsysIndexFragment fragment;

    AsysIndexDataToken(AsysIndexFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
