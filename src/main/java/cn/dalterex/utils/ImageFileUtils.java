/*
 * Builds file paths under external storage for cropped photos, video temp copies and video icons,
 * and reads, writes and thumbnails bitmaps. saveBitmap and decodeBitmap print failures instead of
 * throwing them, and decodeBitmap returns null then.
 */
package cn.dalterex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import cn.dalterex.image.MediaCapture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageFileUtils {

	public static String getPhotoCutDir() {
		String sdroot = Environment.getExternalStorageDirectory().getPath();
		return sdroot + "/photocut/";
	}

	public static String getJpgFileName(int grade) {
		String name = grade + ".jpg";
		return name;
	}

	/**
	 * Names the temp copy by the MD5 of the source path plus its extension, so the same path
	 * always maps to the same file: clip.avi becomes vtmp/<hex>.avi.
	 */
	public static String getVideoTempPath(String path) {
		String ext = null;
		String sdroot = Environment.getExternalStorageDirectory().getPath();
		int sep = path.lastIndexOf(".");
		if (sep != -1) {
			ext = path.substring(sep);
		}
		if (ext == null || ext.length() == 0) {
			ext = ".mp4";
		}
		String tmpDir = sdroot + "/vtmp/";
		File f = new File(tmpDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		String name = tmpDir + HashUtils.digest(path, "MD5") + ext;
		return name;
	}

	public static void saveBitmap(Bitmap b, String strFileName) {
		if (strFileName != null) {
			File f = new File(strFileName);
			// An existing file is deleted first; otherwise its parent folder, taken as everything
			// before the last slash, is created.
			if (f.exists()) {
				f.delete();
			} else {
				int sep = strFileName.lastIndexOf("/");
				if (sep != -1) {
					String folderName = strFileName.substring(0, sep);
					File folder = new File(folderName);
					if (!folder.exists()) {
						folder.mkdirs();
					}
				}
			}
			try {
				FileOutputStream fos = new FileOutputStream(f);
				// Writes JPEG at quality 90 regardless of the file name's extension.
				b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static Bitmap decodeBitmap(String pathName) {
		Bitmap bitmap = null;
		try {
			// Catches Error as well as Exception, so an OutOfMemoryError while decoding yields
			// null instead of crashing.
			bitmap = BitmapFactory.decodeStream(new FileInputStream(pathName));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static String getAvatarPath() {
		return getPhotoCutDir() + "wjsjhead.png";
	}

	public static String getVideoIconDir() { 		
		String sdroot = Environment.getExternalStorageDirectory().getPath();
		return sdroot + "/videoicon/";
	}
	
	public static String getImageFileName(int grade) {
		
		// The photo folder comes from MediaCapture.getDirectory(0); the video folder in
		// getVideoFileName uses getDirectory(1).
		return MediaCapture.getDirectory(0) + grade + ".jpg";
	}

	public static Bitmap createVideoThumbnail(String videoPath) {

		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		} else {
			// Crops and scales the frame to 100 by 100, recycling the full-size frame.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}
	
	public static Bitmap createVideoBanner(String videoPath) {

		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		} else {
			// Same as createVideoThumbnail but 250 wide by 180 high.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, 250, 180,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	public static String getVideoFileName() {
		
		// The int 0 is appended as text, giving the fixed name 0.mp4 in that folder.
		return MediaCapture.getDirectory(1) + 0 + ".mp4";
	}

	public static String getIvideoIconPath() {
		return getVideoIconDir() + "ivideo.jpg";
	}

}
