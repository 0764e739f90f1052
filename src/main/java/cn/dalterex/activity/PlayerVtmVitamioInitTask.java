/*
 * Initializes Vitamio off the main thread for a PlayerVtmActivity. seekPending is cleared and the
 * start time recorded before a PlayerVtmInitTimeoutThread starts; only a finished initialize sets
 * seekPending and posts message 8002, while any exception or error opens the RTMP player instead.
 */
package cn.dalterex.activity;

import android.os.AsyncTask;

import io.vov.vitamio.Vitamio;

final class PlayerVtmVitamioInitTask extends AsyncTask<Object, Object, Object> {
    final PlayerVtmActivity activity;

    PlayerVtmVitamioInitTask(PlayerVtmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            this.activity.seekPending = false;
            // Whole seconds, e.g. 12345678 ms gives 12345.
            this.activity.lastTimestamp = System.currentTimeMillis() / 1000;
            new PlayerVtmInitTimeoutThread(this).start();
            Vitamio.initialize(this.activity.getApplicationContext());
            this.activity.seekPending = true;
            this.activity.handler.sendEmptyMessage(8002);
        } catch (Exception | Error e) {
            this.activity.openRtmpPlayer();
        }
        return null;
    }
}
