package cn.dalterex.fragment.ugc;

import android.graphics.Bitmap;

import cn.dalterex.core.HttpUtils;
import cn.dalterex.utils.ImageFileUtils;

import java.util.Map;

final class VideoDelayUploadThread extends Thread{

	private final Map params;
	final UgcUploadTask uploadTask;
	VideoDelayUploadThread(UgcUploadTask uploadTask,Map params){
		this.uploadTask = uploadTask;
		this.params = params;
	}
	@Override
	public void run() {
		// Waits up to 16 seconds, polling once a second, and stops early once the encode clears
		// reserved.
		for(int index=15;index>=0;index--){
			try{Thread.sleep(1000);}catch(Exception e){}
			if(!uploadTask.fragment.reserved) break;
		}
		String videoSrcPath = (String)uploadTask.fragment.photos.get(0);
		String thumbPath=null;
		Bitmap thumb = ImageFileUtils.createVideoBanner(videoSrcPath);
		if(thumb!=null){
			thumbPath = ImageFileUtils.getIvideoIconPath();
			ImageFileUtils.saveBitmap(thumb, thumbPath);
		}
		// After the wait, it uploads the original file whether or not the encode finished. This
		// overwrites videoPath.
		uploadTask.fragment.videoPath= videoSrcPath;
		HttpUtils.uploadFiles("upload!video", params, uploadTask.fragment.videoPath, thumbPath, uploadTask.fragment);
	}
}
