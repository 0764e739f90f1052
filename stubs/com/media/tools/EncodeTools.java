// Stand-in for the com.media.tools video encoding library. There is no encoder here: encoding and
// cutting copy the source file to the target unchanged; the duration is read from the file with
// MediaMetadataRetriever. A missing or unreadable source throws.
package com.media.tools;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EncodeTools {

    /** Re-encodes to the given size, frame rate and bit rate: here a plain copy. */
    public static void encVideo(String src, String dest, int width, int height, int frameRate, int bitrate)
            throws IOException {
        copy(src, dest);
    }

    /** Cuts the part from start to end (seconds): here a plain copy of the whole file. */
    public static void cutVideo(String src, String dest, int start, int end) throws IOException {
        if (end < start) {
            throw new IllegalArgumentException("end before start");
        }
        copy(src, dest);
    }

    public static FileInfo getInfo(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no such video: " + path);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return new FileInfo(d == null ? 0 : Long.parseLong(d) / 1000);
        } catch (RuntimeException e) {
            throw new IOException("cannot read " + path, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    private static void copy(String src, String dest) throws IOException {
        File to = new File(dest);
        if (to.getCanonicalPath().equals(new File(src).getCanonicalPath())) {
            return;
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
