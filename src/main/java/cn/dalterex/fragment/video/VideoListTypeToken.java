/*
 * A Gson TypeToken that captures the generic type Page<VideoInfo> so parsing keeps the element
 * type.
 */
package cn.dalterex.fragment.video;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.VideoInfo;

import com.google.gson.reflect.TypeToken;

final class VideoListTypeToken 
		extends TypeToken<Page<VideoInfo>>{
	
	final VideoListFragment fragment;
	
	VideoListTypeToken(VideoListFragment fr) {
		this.fragment = fr;
	}
	
}
