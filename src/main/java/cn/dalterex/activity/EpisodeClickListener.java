/*
 * Switches playback to the episode tapped in the list, updating the current video id and the
 * adapter's highlight before starting the new stream.
 */
package cn.dalterex.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.MVideo;
import cn.dalterex.utils.DialogUtils;

/**
 * 剧集选择监听器
 */
final class EpisodeClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	EpisodeClickListener(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	/**
	 * 点击的第k+1集
	 * */
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int k,
			long l) {
		if (player.videos == null)
			return;

		YunNanTV app = (YunNanTV) player.getApplication();
		// Paid content (fee above zero) is refused with a toast while app.selectedPage is positive
		// and the high threshold is not reached.
		if (app.selectedPage > 0 && player.movieInfo.getFee() != null
				&& player.movieInfo.getFee().intValue() > 0 && !app.isHighThresholdReached()) {

			DialogUtils.showToast("您暂时不能使用切换剧集功能");
			return;
		}
		if (player.videos.size() <= k)
			return;

		MVideo video = (MVideo) player.videos.get(k);
		Long long1 = video.getId();
		if (long1 == null)
			return;
		// Tapping the episode already playing does nothing, so the stream is not restarted.
		if (player.videoId != null && long1.longValue() == player.videoId)
			return;

		player.videoId = long1;
		player.mVideoAdapter.setSelectedId(player.videoId);
		player.mVideoAdapter.notifyDataSetChanged();
		MPlayerActivity.playStream(player, video.getUrl());
	}

	final MPlayerActivity player;
}
