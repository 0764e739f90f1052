/*
 * Holds the SearchData type used by parseSearchData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.SearchData;

import com.google.gson.reflect.TypeToken;

final class SearchDataType extends TypeToken<SearchData> {
}
