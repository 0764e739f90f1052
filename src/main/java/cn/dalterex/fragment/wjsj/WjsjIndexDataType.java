/*
 * Gson TypeToken that captures WjsjIndexData for parsing WjsjIndexFragment's JSON. The stored
 * fragment is unused within this class.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.wjsj.WjsjIndexData;

import com.google.gson.reflect.TypeToken;

final class WjsjIndexDataType extends TypeToken<WjsjIndexData>{
    final WjsjIndexFragment fragment;

    WjsjIndexDataType(final WjsjIndexFragment wjsjIndexFragment) {
        this.fragment = wjsjIndexFragment;
    }
}
