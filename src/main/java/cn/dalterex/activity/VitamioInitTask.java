/*
 * Sets up Vitamio in the background behind a progress dialog. It clears adPlaying, records the
 * start time in seconds and starts InitTimeoutThread, which sends 8003 if adPlaying is still false
 * 12 seconds later. On success it sets adPlaying, marks the video view initialized and sends 8002.
 * Any throwable calls openOldPlayer instead.
 */
package cn.dalterex.activity;

import android.os.AsyncTask;

import cn.dalterex.utils.DialogUtils;

import io.vov.vitamio.Vitamio;

final class VitamioInitTask extends AsyncTask<Object, Object, Object> {
    final MVtmPlayerActivity activity;

    VitamioInitTask(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... params) {
        try {
            this.activity.adPlaying = false;
            // adStartTime must be set before the timeout thread starts, since that thread measures
            // elapsed time from it.
            this.activity.adStartTime = System.currentTimeMillis() / 1000;
            new InitTimeoutThread(this).start();
            // The previous video view is stopped and released before Vitamio.initialize runs.
            if (this.activity.videoView != null) {
                this.activity.videoView.stopPlayback();
                this.activity.videoView.destroyDrawingCache();
                this.activity.videoView.release();
            }
            Vitamio.initialize(this.activity.getApplicationContext());
            this.activity.adPlaying = true;
            this.activity.videoView.setInitialized(true);
            this.activity.playHandler.sendEmptyMessage(8002);
            return null;
        } catch (Throwable e) {
            this.activity.openOldPlayer();
            return null;
        }
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        DialogUtils.showProgressDialog(false);
    }
}
