/*
 * Gson TypeToken that captures the generic type List<Comments>, so JSON can be parsed into a typed
 * list. The stored fragment reference is not read here.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.Comments;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WjsjActDetailCommentsType extends TypeToken<List<Comments>>{
    final WjsjActDetailFragment fragment;

    WjsjActDetailCommentsType(final WjsjActDetailFragment wjsjActDetailFragment) {
        this.fragment = wjsjActDetailFragment;
    }
}
