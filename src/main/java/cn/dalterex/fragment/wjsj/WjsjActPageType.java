/*
 * Gson TypeToken for Page<WjsjActInfo> used by WjsjActFragment. It captures the same type as
 * WjsjActListPageType.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.wjsj.WjsjActInfo;

import com.google.gson.reflect.TypeToken;

final class WjsjActPageType extends TypeToken<Page<WjsjActInfo>> {
    final WjsjActFragment fragment;

    WjsjActPageType(final WjsjActFragment wjsjActFragment) {
        this.fragment = wjsjActFragment;
    }
}
