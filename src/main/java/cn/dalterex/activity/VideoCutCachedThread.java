/*
 * Cuts the edit screen's video between the start and end times on a background thread. It writes
 * to the path already held in MediaCapture.savedPath, or to a new temp path when none is set. Any
 * Error or Exception sends message 3 with a cut-failed text, and message 1 is sent at the end even
 * after a failure.
 */
package cn.dalterex.activity;

import android.os.Message;

import com.media.tools.EncodeTools;

import cn.dalterex.image.MediaCapture;
import cn.dalterex.utils.ImageFileUtils;

final class VideoCutCachedThread extends Thread {
    final VideoEditActivity activity;
    private final int endTime;
    private final int startTime;

    VideoCutCachedThread(VideoEditActivity videoEditActivity, int i, int i2) {
        this.activity = videoEditActivity;
        this.startTime = i;
        this.endTime = i2;
    }

    @Override
    public final void run() {
        try {
            String path = null;
            // Reusing savedPath makes repeat cuts target the same output path; the path is stored
            // back only after cutVideo returns.
            if (MediaCapture.savedPath == null) {
                path = ImageFileUtils.getVideoTempPath(this.activity.url);
            } else {
                path = MediaCapture.savedPath;
            }
            EncodeTools.cutVideo(this.activity.url, path, this.startTime, this.endTime);
            MediaCapture.savedPath = path;
        } catch (Error e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = "视频剪切失败";
            this.activity.handler.sendMessage(msg);
        } catch (Exception e2) {
            e2.printStackTrace();
            Message msg2 = new Message();
            msg2.what = 3;
            msg2.obj = "视频剪切失败";
            this.activity.handler.sendMessage(msg2);
        } finally {
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
