/*
 * Gson TypeToken that captures List<WjsjUserVo> for parsing a JSON array into a typed list. The
 * stored fragment reference is unused within this class.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.wjsj.WjsjUserVo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WjsjActDetailUserListType extends TypeToken<List<WjsjUserVo>>{
    final WjsjActDetailFragment fragment;

    WjsjActDetailUserListType(final WjsjActDetailFragment wjsjActDetailFragment) {
        this.fragment = wjsjActDetailFragment;
    }
}
