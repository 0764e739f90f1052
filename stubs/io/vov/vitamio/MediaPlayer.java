// Stand-in for the Vitamio video library (io.vov.vitamio): a media player that draws nothing.
// prepareAsync() opens the address on a worker thread (http/https: a request for the head of the
// stream; a file: it must exist) and then, on the main thread, reports prepared and 100%
// buffered, or an error. start() plays a clock; at the end of a known length it reports
// completion. The length comes from the file (MediaMetadataRetriever) where it can be read,
// else it is unknown (0, as for a live stream).
package io.vov.vitamio;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayer {

    private static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnSubtitleUpdateListener {
        void onSubtitleUpdate(String text);

        void onSubtitleUpdate(byte[] pixels, int width, int height);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri uri;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long duration;
    private long position;
    private long startedAt;
    private int videoWidth;
    private int videoHeight;
    private int generation;
    private int generationOfClock;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSubtitleUpdateListener onSubtitleUpdateListener;

    public MediaPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(Context context, Uri uri) {
        this.uri = uri;
    }

    /**
     * The holder is ignored in this stub, so no frame is ever drawn and start() only runs a clock
     * of uptime with nothing decoded; Vitamio's player decodes the stream and renders its video
     * onto this surface.
     */
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * Ignored in this stub; Vitamio's player keeps the screen on through the display holder while
     * it plays.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void prepareAsync() {
        if (uri == null) {
            throw new IllegalStateException("no data source");
        }
        final Uri source = uri;
        final int gen = ++generation;
        new Thread("vitamio-prepare") {
            @Override
            public void run() {
                final boolean ok = open(source);
                final long length = ok ? readDuration(source) : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || gen != generation) {
                            return;
                        }
                        if (!ok) {
                            if (onErrorListener == null || !onErrorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0)) {
                                if (onCompletionListener != null) {
                                    onCompletionListener.onCompletion(MediaPlayer.this);
                                }
                            }
                            return;
                        }
                        prepared = true;
                        duration = length;
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(MediaPlayer.this);
                        }
                        if (onVideoSizeChangedListener != null) {
                            onVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, videoWidth, videoHeight);
                        }
                        // This stub reports buffering once, at 100, as soon as the source opens,
                        // without loading any media; Vitamio's player reports rising percentages
                        // as the stream is actually buffered.
                        if (onBufferingUpdateListener != null) {
                            onBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, 100);
                        }
                    }
                });
            }
        }.start();
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            generationOfClock++;
        }
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        generation++;
        uri = null;
        position = 0;
        duration = 0;
    }

    public void release() {
        reset();
        released = true;
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = duration > 0 ? Math.max(0, Math.min(msec, duration)) : Math.max(0, msec);
        if (wasPlaying) {
            start();
        }
        if (onSeekCompleteListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && onSeekCompleteListener != null) {
                        onSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                    }
                }
            });
        }
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        long now = playing ? position + SystemClock.uptimeMillis() - startedAt : position;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public float getVideoAspectRatio() {
        return videoHeight == 0 ? 0f : (float) videoWidth / videoHeight;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.onBufferingUpdateListener = listener;
    }

    /**
     * Stored but never called in this stub, so buffering start and end (701, 702) are never
     * reported; Vitamio's player sends them when a stream stalls and resumes.
     */
    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    /**
     * Stored but never called in this stub, so no subtitle is ever delivered; Vitamio's player
     * calls it with the text or image of each subtitle of a loaded subtitle track.
     */
    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
        this.onSubtitleUpdateListener = listener;
    }

    private void scheduleCompletion() {
        if (duration <= 0) {
            return;
        }
        final int clock = ++generationOfClock;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (released || !playing || clock != generationOfClock) {
                    return;
                }
                playing = false;
                position = duration;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(MediaPlayer.this);
                }
            }
        }, Math.max(0, duration - position));
    }

    private static boolean open(Uri source) {
        String scheme = source.getScheme();
        try {
            if ("http".equals(scheme) || "https".equals(scheme)) {
                HttpURLConnection conn = (HttpURLConnection) new URL(source.toString()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                conn.disconnect();
                return code / 100 == 2;
            }
            if (scheme == null || "file".equals(scheme)) {
                return new File(source.getPath()).exists();
            }
            // Other stream protocols (rtmp, rtsp, mms) cannot be checked here: taken as open.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private long readDuration(Uri source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = source.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                retriever.setDataSource(source.getPath());
            } else {
                retriever.setDataSource(source.toString(), new java.util.HashMap<String, String>());
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w != null && h != null) {
                videoWidth = Integer.parseInt(w);
                videoHeight = Integer.parseInt(h);
            }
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
