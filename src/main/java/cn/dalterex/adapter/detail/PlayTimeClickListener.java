/*
 * Forwards a tap on a play-time row to the adapter's selection listener with that row's play time.
 * The listener is read at click time, and the adapter creates this object only when one is set.
 */
package cn.dalterex.adapter.detail;

import android.view.View;

import cn.dalterex.bean.LivePlayTime;

final class PlayTimeClickListener implements View.OnClickListener
{
	final LivePlayTimeAdapter adapter;
	private final LivePlayTime playTime;
	
	PlayTimeClickListener(LivePlayTimeAdapter adapter, LivePlayTime playTime)
	{
		this.adapter=adapter;
		this.playTime=playTime;
	}

	@Override
	public void onClick(View v)
	{
		adapter.selectionListener.onPlayTimeSelected(playTime);
	}
}
