/*
 * A Gson TypeToken that captures Page<TopicInfo>. VideoTopicFragment.httpJsonParse uses it to
 * parse topic pages.
 */
package cn.dalterex.fragment.video;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.TopicInfo;

import com.google.gson.reflect.TypeToken;

final class VideoTopicTypeToken 
		extends TypeToken<Page<TopicInfo>> {
	
	final VideoTopicFragment fragment;
	
	VideoTopicTypeToken(VideoTopicFragment fr) {
		this.fragment = fr;
	}
	
}
