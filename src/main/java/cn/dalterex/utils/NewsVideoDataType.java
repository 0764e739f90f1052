/*
 * Holds the NewsVideoData type used by parseNewsVideoData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.NewsVideoData;

import com.google.gson.reflect.TypeToken;

final class NewsVideoDataType extends TypeToken<NewsVideoData> {
}
