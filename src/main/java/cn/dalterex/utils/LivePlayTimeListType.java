/*
 * Holds List<LivePlayTime> so Gson builds LivePlayTime elements, not maps.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.LivePlayTime;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class LivePlayTimeListType extends TypeToken<List<LivePlayTime>> {
}
