/*
 * Clears the app's cached data for the More screen. It runs the file, data and bitmap cache
 * clean-ups, then empties four directories: video icons, MediaCapture directories 0 and 1, and
 * photo-cut. Finally it calls markAdLoaded on the app and shows a success toast.
 */
package cn.dalterex.fragment;

import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.image.MediaCapture;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.ImageFileUtils;

import java.io.File;

final class ClearCacheRunnable implements Runnable {
	final MoreFragment moreFragment;

	ClearCacheRunnable(MoreFragment moreFragment2){
		this.moreFragment = moreFragment2;
	}
	
	@Override
	public void run() {
		AppFileUtils.cleanOldFiles();
		DataTmpDao.clearCacheData();
		DataTmpDao.clearCacheData();
		BitmapHelper.clearAllCaches();
		
		File file = new File(ImageFileUtils.getVideoIconDir());
		// Only the directory's direct entries are deleted, and a non-empty subdirectory is left in
		// place because File.delete fails on it.
		if(file.exists()){
			File[] files = file.listFiles();
			// listFiles returns null when the path is not a readable directory, hence the null
			// check.
			if(files!=null && files.length>0){
				for (File f : files) {
					f.delete();
				}
			}
		}
		file = new File(MediaCapture.getDirectory(0));
		if(file.exists()){
			File[] files = file.listFiles();
			if(files!=null && files.length>0){
				for (File f : files) {
					f.delete();
				}
			}
		}
		file = new File(MediaCapture.getDirectory(1));
		if(file.exists()){
			File[] files = file.listFiles();
			if(files!=null && files.length>0){
				for (File f : files) {
					f.delete();
				}
			}
		}
		file = new File(ImageFileUtils.getPhotoCutDir());
		if(file.exists()){
			File[] files = file.listFiles();
			if(files!=null && files.length>0){
				for (File f : files) {
					f.delete();
				}
			}
		}
		// This runs whatever the individual delete results were.
		moreFragment.getApp().markAdLoaded();
		DialogUtils.showToast("缓存清除成功！");
	}
}
