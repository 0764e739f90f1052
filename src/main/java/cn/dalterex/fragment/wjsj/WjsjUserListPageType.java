/*
 * Gson TypeToken that captures Page<WjsjUser> for parsing paged results in WjsjUserListFragment.
 * The stored fragment reference is unused here.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.wjsj.WjsjUser;

import com.google.gson.reflect.TypeToken;

final class WjsjUserListPageType extends TypeToken<Page<WjsjUser>> {
    final WjsjUserListFragment fragment;

    WjsjUserListPageType(final WjsjUserListFragment wjsjUserListFragment) {
        this.fragment = wjsjUserListFragment;
    }
}
