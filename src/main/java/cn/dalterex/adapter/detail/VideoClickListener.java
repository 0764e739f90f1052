/*
 * Forwards a tap on a channel button to the adapter's selection listener with that button's video,
 * reading the listener at click time.
 */
package cn.dalterex.adapter.detail;

import android.view.View;

import cn.dalterex.bean.VideoInfo;

final class VideoClickListener implements View.OnClickListener
{
	final LiveChannelAdapter adapter;
	private final VideoInfo video;

	VideoClickListener(LiveChannelAdapter adapter, VideoInfo video)
	{
		this.adapter=adapter;
		this.video = video;
	}

	@Override
	public void onClick(View v) 
	{
		adapter.selectionListener.onVideoSelected(video);
	}
}
