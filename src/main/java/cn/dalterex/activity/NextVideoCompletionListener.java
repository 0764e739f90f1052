/*
 * Decides what happens when a Vitamio video ends. When getNetworkType() is not 1, or the stored
 * "wifi" preference is 1, the player activity finishes; otherwise it stops the view and moves on
 * to the next video. With a list of URL parts it finds the current URL and moves to the next part
 * locally; without one it asks the server for the next video on a background thread.
 */
package cn.dalterex.activity;

import android.view.View;
import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import cn.dalterex.core.ServerConfig;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.WifiNetworkUtils;
import cn.dalterex.utils.PrefUtils;

final class NextVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerVtmActivity activity;

    NextVideoCompletionListener(PlayerVtmActivity playerVtmActivity) {
        this.activity = playerVtmActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // A network type other than 1 ends playback outright, with finalization and garbage
        // collection run before finish().
        if (WifiNetworkUtils.getNetworkType() != 1) {
            Runtime.getRuntime().runFinalization();
            System.gc();
            this.activity.finish();
        } else if (PrefUtils.getInt("wifi") == 1) {
            Runtime.getRuntime().runFinalization();
            System.gc();
            this.activity.finish();
        } else {
            this.activity.videoView.destroyDrawingCache();
            this.activity.videoView.stopPlayback();
            // Advancing happens only when there is no seek bar or the seek bar has moved past 0; a
            // seek bar at 0 falls through to finish() at the bottom.
            if (this.activity.seekBar == null || this.activity.seekBar.getProgress() > 0) {
                if (this.activity.seekBar != null) {
                    this.activity.seekBar.setProgress(0);
                }
                // loadingProgress is shown only inside the imageCover check, so a null cover
                // leaves the spinner as it was.
                if (this.activity.imageCover != null) {
                    this.activity.imageCover.setVisibility(View.VISIBLE);
                    this.activity.loadingProgress.setVisibility(View.VISIBLE);
                }
                if (this.activity.loadingText != null) {
                    this.activity.loadingText.setVisibility(View.VISIBLE);
                    this.activity.loadingText.setText("正在加载下一视频...");
                }
                // Compares each part, encoded and then resolved, with the current videoUrl; the
                // first match that has a successor wins. For parts [a, b, c] while playing b, i =
                // 1 matches and videoUrl becomes c; while playing c, or with no match, the
                // activity finishes.
                if (this.activity.urlParts != null) {
                    int i = 0;
                    while (i < this.activity.urlParts.length) {
                        String encodeUrl = AppFileUtils.encodeUrl(this.activity.urlParts[i]);
                        if (this.activity.resolveUrl(encodeUrl).equals(this.activity.videoUrl) && i + 1 < this.activity.urlParts.length) {
                            // Clears the old video's id and name before reporting the stop and
                            // switching url.
                            this.activity.videoId = 0;
                            this.activity.videoName = null;
                            this.activity.reportVtmStop();
                            // The raw part, not its encoded or resolved form, is stored;
                            // createTime is cleared and the handler is sent 8001 to continue from
                            // there.
                            this.activity.videoUrl = this.activity.urlParts[i + 1];
                            this.activity.createTime = null;
                            this.activity.handler.sendEmptyMessage(8001);
                            return;
                        }
                        i++;
                    }
                    this.activity.finish();
                    return;
                }
                // Without URL parts the next video comes from the server: id is always sent, and
                // type=3 is added only when videoUrl starts with the UGC URL.
                List nameValuePairs = new ArrayList(2);
                nameValuePairs.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.activity.videoId)).toString()));
                if (this.activity.videoUrl.startsWith(ServerConfig.getInstance().getUgcUrl())) {
                    nameValuePairs.add(new BasicNameValuePair("type", "3"));
                }
                this.activity.prepareNextVideo();
                // prepareNextVideo runs on this thread first, and the network request then goes to
                // its own thread so this callback returns at once.
                new NextVideoRequestThread(this, nameValuePairs).start();
                return;
            }
            this.activity.finish();
        }
    }
}
