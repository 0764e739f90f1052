/*
 * Gson TypeToken that captures Page<WjsjUser> for paged user data in WjsjFriendFragment. The
 * fragment reference is not read.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.wjsj.WjsjUser;

import com.google.gson.reflect.TypeToken;

final class WjsjFriendPageType  extends TypeToken<Page<WjsjUser>>{
    final WjsjFriendFragment fragment;

    WjsjFriendPageType(final WjsjFriendFragment wjsjFriendFragment) {
        this.fragment = wjsjFriendFragment;
    }
}
