/*
 * Cuts the edit screen's video between the start and end times into a fresh temp path on a
 * background thread, then records that path in MediaCapture.savedPath. Success sends message 1,
 * failure sends message 3 with a cut-failed text, and message 2 is sent last in every case.
 */
package cn.dalterex.activity;

import android.os.Message;

import com.media.tools.EncodeTools;

import cn.dalterex.image.MediaCapture;
import cn.dalterex.utils.ImageFileUtils;

final class VideoCutThread extends Thread {
    final VideoEditActivity activity;
    private final int endTime;
    private final int startTime;

    VideoCutThread(VideoEditActivity videoEditActivity, int i, int i2) {
        this.activity = videoEditActivity;
        this.startTime = i;
        this.endTime = i2;
    }

    @Override
    public final void run() {
        try {
            String savedPath = ImageFileUtils.getVideoTempPath(this.activity.url);
            EncodeTools.cutVideo(this.activity.url, savedPath, this.startTime, this.endTime);
            // The path is published only after cutVideo returns, so a failed cut leaves the
            // earlier savedPath in place.
            MediaCapture.savedPath = savedPath;
            this.activity.handler.sendEmptyMessage(1);
        } catch (Error e) {
            e.printStackTrace();
            Message msg2 = new Message();
            msg2.what = 3;
            msg2.obj = "视频剪切失败";
            this.activity.handler.sendMessage(msg2);
        } catch (Exception e2) {
            e2.printStackTrace();
            Message msg22 = new Message();
            msg22.what = 3;
            msg22.obj = "视频剪切失败";
            this.activity.handler.sendMessage(msg22);
        } finally {
            // Message 2 always follows message 1 or 3, so the handler sees the result before this
            // final message.
            this.activity.handler.sendEmptyMessage(2);
        }
    }
}
