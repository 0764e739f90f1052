package cn.dalterex.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands an image to the system crop screen; the cropped picture comes back to the current
 * activity's onActivityResult with request code 3, as the Bitmap extra "data".
 */
public final class ImageCropUtils {

	public static void cropImage(String path, int outW, int outH) {
		Activity activity = AppNavigator.getCurrentActivity();
		// Nothing happens without a path or a current activity, and the caller gets no result.
		if (path == null || activity == null) {
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		// The aspect equals the output size, so 200 by 100 crops at 2:1 and returns 200x100
		// pixels.
		intent.putExtra("aspectX", outW);
		intent.putExtra("aspectY", outH);
		intent.putExtra("outputX", outW);
		intent.putExtra("outputY", outH);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}
}
