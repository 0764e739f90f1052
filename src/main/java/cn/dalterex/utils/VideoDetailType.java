/*
 * Holds the VideoDetail type used by parseVideoDetail.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.VideoDetail;

import com.google.gson.reflect.TypeToken;

final class VideoDetailType extends TypeToken<VideoDetail> {
}
