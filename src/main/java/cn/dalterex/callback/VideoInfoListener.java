/*
 * Single callback that hands one VideoInfo object to the implementer.
 */
package cn.dalterex.callback;

import cn.dalterex.bean.VideoInfo;

public interface VideoInfoListener {
	public void onVideoInfo(VideoInfo info);
}
