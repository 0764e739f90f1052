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
		// reserved: then the encoder thread uploads. Still encoding after the wait, this thread
		// takes over and uploads the original file.
		for(int index=15;index>=0;index--){
			try{Thread.sleep(1000);}catch(Exception e){}
			if(!uploadTask.fragment.reserved) break;
		}
		synchronized(uploadTask.fragment){
			if(!uploadTask.fragment.reserved) return;
			uploadTask.fragment.reserved=false;
		}
		String videoSrcPath = (String)uploadTask.fragment.photos.get(0);
		String thumbPath=null;
		Bitmap thumb = ImageFileUtils.createVideoBanner(videoSrcPath);
		if(thumb!=null){
			thumbPath = ImageFileUtils.getIvideoIconPath();
			ImageFileUtils.saveBitmap(thumb, thumbPath);
		}
		// The original file is uploaded; videoPath keeps the unfinished encode, the file deleted
		// after the upload.
		HttpUtils.uploadFiles("upload!video", params, videoSrcPath, thumbPath, uploadTask.fragment);
	}
}
