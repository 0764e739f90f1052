/*
 * Decodes an image file in two passes: the first reads only its dimensions, and the second decodes
 * with a power-of-two sample size so neither side exceeds 1000 pixels. A missing file throws
 * IOException, while a failed decode returns null.
 */
package cn.dalterex.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class BitmapDecoder {
    public static Bitmap decodeSampled(String filePath) throws IOException {
        Bitmap bitmap = null;
        BufferedInputStream bis = new BufferedInputStream(
                new FileInputStream(new File(filePath)));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
        // allocates no pixels.
        opts.inJustDecodeBounds = true;
        try {
            bitmap = BitmapFactory.decodeStream(bis, null, opts);
        } catch (Exception e) {
        } catch (Error e) {
        }

        bis.close();

        final int REQ_WIDTH = 1000;
        final int REQ_HEIGHT = 1000;

        int scale = 0;
        // Finds the smallest shift that brings both sides to 1000 or less; a 3000x2000 image stops
        // at scale 2, since 750 and 500 fit, giving inSampleSize 4.
        while (opts.outWidth >> scale > REQ_WIDTH
                || opts.outHeight >> scale > REQ_HEIGHT) {
            ++scale;
        }
        // 重新打开输入流，从头读取
        bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
        opts.inSampleSize = (int) Math.pow(2.0, scale);
        opts.inJustDecodeBounds = false;

        try {
            bitmap = BitmapFactory.decodeStream(bis, null, opts);
        } catch (Exception e) {
        } catch (Error e) {
        }

        bis.close();
        return bitmap;
    }
}
