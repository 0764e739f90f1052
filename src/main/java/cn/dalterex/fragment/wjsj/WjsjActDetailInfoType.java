/*
 * Gson TypeToken that captures WjsjActDetail, so a JSON response can be parsed into that type. The
 * held fragment reference is not read here.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.wjsj.WjsjActDetail;

import com.google.gson.reflect.TypeToken;

final class WjsjActDetailInfoType extends TypeToken<WjsjActDetail>{
    final WjsjActDetailFragment fragment;

    WjsjActDetailInfoType(final WjsjActDetailFragment wjsjActDetailFragment) {
        this.fragment = wjsjActDetailFragment;
    }
}
