/*
 * Holds List<YrtAdInfo> so Gson builds YrtAdInfo elements, not maps.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.YrtAdInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class YrtAdInfoListType extends TypeToken<List<YrtAdInfo>> {
}
