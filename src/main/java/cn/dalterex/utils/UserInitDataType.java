/*
 * Holds the UserInitData type used by parseUserInitData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.UserInitData;

import com.google.gson.reflect.TypeToken;

final class UserInitDataType extends TypeToken<UserInitData> {
}
