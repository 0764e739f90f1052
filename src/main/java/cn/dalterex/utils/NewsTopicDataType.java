/*
 * Holds the NewsTopicData type used by parseNewsTopicData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.NewsTopicData;

import com.google.gson.reflect.TypeToken;

final class NewsTopicDataType extends TypeToken<NewsTopicData> {
}
