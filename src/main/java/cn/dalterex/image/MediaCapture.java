/*
 * Starts photo or video capture from the activity AppNavigator reports as current. It first
 * creates the target directory and deletes any file of the same name. The system camera writes
 * photos to that file via EXTRA_OUTPUT, with request code 1. Video opens VideoShootActivity with
 * request code 2, and results return to the starting activity's onActivityResult with these codes.
 */
package cn.dalterex.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.dalterex.activity.VideoShootActivity;
import cn.dalterex.utils.AppNavigator;

import java.io.File;

/**
 * 数据捕获工具，处理拍照和摄像
 */
public final class MediaCapture {
	/**
	 * 临时文件路径
	 */
	public static String savedPath = null;

	/**
	 * Mode 0 selects the photo directory; every other value selects the video one.
	 */
	public static String getDirectory(int mode) {
		String base = Environment.getExternalStorageDirectory().getPath();
		if (mode == 0) {
			return base + "/yrttmpphoto/";
		} else {
			return base + "/yrttmpvideo/";
		}
	}

	public static String prepareFile(String name) {
		// Always uses the video directory, whatever the name passed.
		String path = getDirectory(1);

		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();

		path = path + name;

		File file = new File(path);
		if (file.exists())
			file.delete();

		return path;
	}

	/**
	 * 启动捕获行为
	 * 
	 * @param mode
	 *            0为拍照，1为摄像
	 * @return 是否成功启动
	 */
	public static boolean launchCapture(int mode, String fileName) {
		String path = getDirectory(mode);

		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();

		path = path + fileName;

		File file = new File(path);
		if (file.exists())
			file.delete();

		Uri capture = Uri.fromFile(file);

		// 启动camera程序拍照
		if (mode == 0) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, capture);

			try {
				Activity activity = AppNavigator.getCurrentActivity();
				// A null current activity reports failure instead of launching.
				if (activity != null)
					activity.startActivityForResult(i, 1);
				else
					return false;
			} catch (Exception e) {
				return false;
			}

			return true;
		} else {
			Intent v = new Intent(AppNavigator.getContext(), VideoShootActivity.class);

			try {
				AppNavigator.getCurrentActivity().startActivityForResult(v, 2);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}
}
