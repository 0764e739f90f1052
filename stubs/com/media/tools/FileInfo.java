// Stand-in for the com.media.tools video encoding library: facts about a video file.
package com.media.tools;

public class FileInfo {
    private final long duration;

    FileInfo(long duration) {
        this.duration = duration;
    }

    /** Length of the video in whole seconds. */
    public long getDuration() {
        return duration;
    }
}
