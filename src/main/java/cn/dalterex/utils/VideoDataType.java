/*
 * Holds the VideoData type used by parseVideoData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.VideoData;

import com.google.gson.reflect.TypeToken;

final class VideoDataType extends TypeToken<VideoData> {
}
