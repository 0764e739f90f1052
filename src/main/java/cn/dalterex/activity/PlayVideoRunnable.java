/*
 * Switches the player activity to another video and touches views, so it must run on the UI
 * thread. It copies the video's name, id and url into the activity, then encodes and resolves the
 * url. It stops if resolution gives null. Otherwise it marks the channel as selected, shows a
 * connecting dialog, refreshes the header and cover, and releases and resets the old playback. It
 * then detaches the VideoView, points it at the new url, starts it, reattaches it and logs the
 * play to history.
 */
package cn.dalterex.activity;

import android.net.Uri;
import android.view.ViewGroup;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.HistoryUtils;

final class PlayVideoRunnable implements Runnable {
    private final VideoInfo video;
    final PlayerVtmActivity activity;

    PlayVideoRunnable(PlayerVtmActivity activity, VideoInfo video) {
        super();
        this.activity = activity;
        this.video = video;
    }

    @Override
    public final void run() {
        // The previous video's comments are dropped before any other state changes.
        this.activity.comments = null;
        this.activity.videoName = this.video.getName();
        this.activity.titleText.setText(this.activity.videoName);
        this.activity.videoUrl = this.video.getUrl();
        this.activity.videoId = this.video.getId();
        this.activity.videoUrl = AppFileUtils.encodeUrl(this.activity.videoUrl);
        // A null result ends the switch here, but the title, name, id and url fields have already
        // been overwritten.
        this.activity.videoUrl = this.activity.resolveUrl(this.activity.videoUrl);
        if(this.activity.videoUrl != null) {
            if(this.activity.channelAdapter != null) {
                this.activity.channelAdapter.setSelectedId(Long.valueOf(this.activity.videoId));
                this.activity.channelAdapter.notifyDataSetChanged();
            }

            DialogUtils.showProgressDialog(false, "正在链接【" + this.activity.videoName + "】 频道...");
            this.activity.refreshChannelHeader();
            this.activity.icon = this.video.getIcon();
            this.activity.createTime = this.video.getCreateTime();
            this.activity.loadCover();
            this.activity.releaseVideo();
            // Resetting started lets the next onPrepared record this video's play once through
            // RecordPlayStartThread.
            this.activity.started = false;
            this.activity.clearPlayerState();
            if(this.activity.playing) {
                this.activity.videoView.pause();
            }

            // Layout params are saved before removal so the view can be re-added with the same
            // size and placement.
            this.activity.savedLayoutParams = this.activity.videoView.getLayoutParams();
            ViewGroup parent = (ViewGroup) this.activity.videoView.getParent();
            if(parent != null) {
                parent.removeView(this.activity.videoView);
            }

            this.activity.videoView.setVideoURI(Uri.parse(this.activity.videoUrl));
            this.activity.videoView.seekTo(0);
            this.activity.videoView.start();
            // Re-adding at index 0 keeps the video beneath siblings that are drawn after it.
            parent.addView(this.activity.videoView, 0, this.activity.savedLayoutParams);
            HistoryUtils.logVideoPlay(this.activity.videoId, this.activity.videoName, this.activity.videoType);
        }
    }
}
