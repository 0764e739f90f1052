/*
 * Gson TypeToken that captures Page<WjsjUser> for parsing paged user results in
 * WjsjAllUserFragment. The fragment field is unused here.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.wjsj.WjsjUser;

import com.google.gson.reflect.TypeToken;

final class WjsjAllUserPageType extends TypeToken<Page<WjsjUser>>{
    final WjsjAllUserFragment fragment;

    WjsjAllUserPageType(final WjsjAllUserFragment wjsjAllUserFragment) {
        this.fragment = wjsjAllUserFragment;
    }
}
