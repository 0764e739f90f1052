/*
 * Holds Page<VideoInfo> so Gson fills the page with VideoInfo items.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.VideoInfo;

import com.google.gson.reflect.TypeToken;

final class PageVideoInfoType extends TypeToken<Page<VideoInfo>> {
}
