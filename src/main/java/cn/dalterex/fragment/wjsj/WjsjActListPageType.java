/*
 * Gson TypeToken that captures Page<WjsjActInfo>, so a paged JSON result can be parsed for
 * WjsjActListFragment. The fragment field is not read here.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.wjsj.WjsjActInfo;

import com.google.gson.reflect.TypeToken;

final class WjsjActListPageType extends TypeToken<Page<WjsjActInfo>>{
    final WjsjActListFragment fragment;

    WjsjActListPageType(final WjsjActListFragment wjsjActListFragment) {
        this.fragment = wjsjActListFragment;
    }
}
