// Stand-in for the org.video.stream stream player library: a player that draws nothing.
// readMedia() opens the address on a worker thread (http/https: a request for the head of the
// stream; a file: it must exist; other protocols are taken as open) and starts playing: it then
// sends event 259 with getBuffering() at 100, or 266 when the address does not open. A media of
// known length (read from the file with MediaMetadataRetriever; a live stream has none) sends
// 265 when its clock reaches the end. Times are in milliseconds.
package org.video.stream;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class CoreLib {
    private static CoreLib instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int generation;
    private String media;
    private boolean opened;
    private boolean playing;
    private int buffering;
    private long length;
    private long time;
    private long startedAt;
    private boolean needRelease;

    public static synchronized CoreLib getInstance() {
        if (instance == null) {
            instance = new CoreLib();
        }
        return instance;
    }

    public synchronized void readMedia(final String url) {
        stopClock();
        media = url;
        opened = false;
        buffering = 0;
        length = 0;
        time = 0;
        needRelease = false;
        final int gen = ++generation;
        new Thread("corelib-open") {
            @Override
            public void run() {
                boolean ok = open(url);
                long len = ok ? readLength(url) : 0;
                synchronized (CoreLib.this) {
                    if (gen != generation) {
                        return;
                    }
                    if (!ok) {
                        EventManager.getIntance().send(EventManager.MEDIA_PLAYER_ENCOUNTERED_ERROR);
                        return;
                    }
                    opened = true;
                    buffering = 100;
                    length = len;
                    startClock();
                }
                EventManager.getIntance().send(EventManager.MEDIA_PLAYER_BUFFERING);
            }
        }.start();
    }

    public synchronized void play() {
        if (opened && !playing) {
            startClock();
        }
    }

    public synchronized void pause() {
        if (playing) {
            time = getTime();
            stopClock();
        }
    }

    public synchronized void stop() {
        stopClock();
        generation++;
        opened = false;
        buffering = 0;
        time = 0;
    }

    /** Marks the player as going to be released; release() frees it. */
    public synchronized void setNeedRelease() {
        needRelease = true;
    }

    public void release() {
        synchronized (CoreLib.class) {
            synchronized (this) {
                stop();
                media = null;
                length = 0;
                if (instance == this) {
                    instance = null;
                }
            }
        }
    }

    public synchronized void setTime(long msec) {
        boolean wasPlaying = playing;
        stopClock();
        time = length > 0 ? Math.max(0, Math.min(msec, length)) : Math.max(0, msec);
        if (wasPlaying) {
            startClock();
        }
    }

    public synchronized long getTime() {
        long now = playing ? time + SystemClock.uptimeMillis() - startedAt : time;
        return length > 0 ? Math.min(now, length) : now;
    }

    public synchronized long getLength() {
        return length;
    }

    public synchronized int getBuffering() {
        return buffering;
    }

    /**
     * The surface is ignored in this stub, so nothing is drawn on it; a player library renders its
     * video into the surface attached here.
     */
    public void attachSurface(int id, Surface surface, Object owner, int width, int height) {
    }

    public void detachSurface(int id) {
    }

    private void startClock() {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (length <= 0) {
            return;
        }
        final int gen = generation;
        final long at = startedAt;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (CoreLib.this) {
                    if (gen != generation || !playing || startedAt != at) {
                        return;
                    }
                    time = length;
                    playing = false;
                }
                EventManager.getIntance().send(EventManager.MEDIA_PLAYER_END_REACHED);
            }
        }, Math.max(0, length - time));
    }

    private void stopClock() {
        if (playing) {
            time = length > 0 ? Math.min(time + SystemClock.uptimeMillis() - startedAt, length)
                    : time + SystemClock.uptimeMillis() - startedAt;
        }
        playing = false;
        startedAt = -1;
    }

    private static boolean open(String url) {
        if (url == null) {
            return false;
        }
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                conn.disconnect();
                return code / 100 == 2;
            }
            if (url.startsWith("file://")) {
                return new File(url.substring(7)).exists();
            }
            if (url.startsWith("/")) {
                return new File(url).exists();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static long readLength(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new java.util.HashMap<String, String>());
            } else {
                retriever.setDataSource(url.startsWith("file://") ? url.substring(7) : url);
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
