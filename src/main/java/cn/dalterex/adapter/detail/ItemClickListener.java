/*
 * Callback for choosing a channel video or a live play time.
 */
package cn.dalterex.adapter.detail;

import cn.dalterex.bean.LivePlayTime;
import cn.dalterex.bean.VideoInfo;

public interface ItemClickListener
{
	void onVideoSelected(VideoInfo vi);
	void onPlayTimeSelected(LivePlayTime play);
}
