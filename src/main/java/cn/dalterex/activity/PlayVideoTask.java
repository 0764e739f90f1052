/*
 * Switches the player activity to another video. It copies name, id and URL from a VideoInfo,
 * refreshes the channel list selection, shows a progress dialog, prepares and starts the live
 * view, and logs the play to history. It then starts a SwitchUrlThread that loads the new URL into
 * the player.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.HistoryUtils;

/**
 * 切换并播放视频
 */
final class PlayVideoTask implements Runnable {

	final PlayerRtmpActivity activity;
	private final VideoInfo videoInfo;


	PlayVideoTask(final PlayerRtmpActivity activity, final VideoInfo videoInfo) {

		this.activity = activity;
		this.videoInfo = videoInfo;

	}

	@Override
	public final void run() {

		// Drops the previous video's comments before the new video's fields are set.
		activity.comments = null;

		activity.videoName = videoInfo.getName();
		activity.titleText.setText(activity.videoName);

		activity.playUrl = videoInfo.getUrl();
		activity.videoId = videoInfo.getId();

		activity.playUrl = AppFileUtils.encodeUrl(activity.playUrl);
		// The URL is encoded first, then resolved by the activity. If that gives null, nothing
		// below runs, and only comments, name, title and id have changed.
		activity.playUrl = activity.resolveUrl(activity.playUrl);

		if (activity.playUrl != null) {

			if (activity.liveChannelAdapter != null) {

				activity.liveChannelAdapter.setSelectedId(activity.videoId);
				activity.liveChannelAdapter.notifyDataSetChanged();

			}

			DialogUtils.showProgressDialog(false, "正在链接【" + activity.videoName + "】 频道...");

			PlayerRtmpActivity.prepareLive(activity);

			activity.uploaderIcon = videoInfo.getIcon();
			activity.createTime = videoInfo.getCreateTime();
			PlayerRtmpActivity.startLive(activity);

			// Timing counters restart at zero for the new video.
			activity.videoInfoTime = 0;
			activity.positionTime = 0;

			HistoryUtils.logVideoPlay(activity.videoId, activity.videoName, activity.videoType);

			// The stop and readMedia calls run on a separate thread, after the UI work above.
			new SwitchUrlThread(this).start();

		}

	}

}
