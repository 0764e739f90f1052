/*
 * Holds the LiveIndexData type used by parseLiveIndexData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.LiveIndexData;

import com.google.gson.reflect.TypeToken;

final class LiveIndexDataType extends TypeToken<LiveIndexData> {
}
