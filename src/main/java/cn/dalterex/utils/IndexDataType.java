/*
 * Holds the IndexData type used by parseIndexData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.IndexData;

import com.google.gson.reflect.TypeToken;

final class IndexDataType extends TypeToken<IndexData> {
}
