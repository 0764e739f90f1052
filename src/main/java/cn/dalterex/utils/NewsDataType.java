/*
 * Holds the NewsData type used by parseNewsData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.NewsData;

import com.google.gson.reflect.TypeToken;

final class NewsDataType extends TypeToken<NewsData> {
}
