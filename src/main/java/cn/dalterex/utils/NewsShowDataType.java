/*
 * Holds the NewsShowData type used by parseNewsShowData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.NewsShowData;

import com.google.gson.reflect.TypeToken;

final class NewsShowDataType extends TypeToken<NewsShowData> {
}
