/*
 * Performs the upload on a background thread. Type 0 sends all selected photos through
 * HttpUtils.uploadPhotos; other types send one video with a generated thumbnail. A local video is
 * first re-encoded to a copy, and the fragment's reserved flag stays true during the encode.
 * VideoDelayUploadThread watches that flag, and whichever thread clears it under the fragment's
 * lock performs the upload.
 */
package cn.dalterex.fragment.ugc;

import android.graphics.Bitmap;

import cn.dalterex.core.HttpUtils;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.PrefUtils;

import com.media.tools.EncodeTools;

import java.io.File;
import java.util.Map;

final class VideoUploadThread extends Thread{

	private final Map params;
	final UgcUploadTask uploadTask;
	VideoUploadThread(UgcUploadTask uploadTask,Map params){
		this.uploadTask = uploadTask;
		this.params = params;
	}
	@Override
	public void run() {
		// videoPath is reset so that it holds only the file chosen in this run.
		uploadTask.fragment.videoPath = null;
		if(uploadTask.fragment.type==0){
			uploadTask.fragment.handler.sendEmptyMessage(12344);
			HttpUtils.uploadPhotos("upload", params, uploadTask.fragment.photos, uploadTask.fragment);
		}else{//视频压缩上传
			uploadTask.fragment.handler.sendEmptyMessage(12344);
			String videoSrcPath = (String)uploadTask.fragment.photos.get(0);
			String videoSaveAsPath=null;
			if(uploadTask.fragment.localVideo){
				uploadTask.fragment.handler.sendEmptyMessage(12343);
				// The encode target sits beside the source: /x/clip.mp4 becomes /x/clip-1.mp4, and
				// a name without a dot simply gets -1 appended.
				int dotIndex = videoSrcPath.lastIndexOf(".");
				if(dotIndex!=-1){
					videoSaveAsPath = videoSrcPath.substring(0, dotIndex)+"-1"+videoSrcPath.substring(dotIndex);
				}else{
					videoSaveAsPath=videoSrcPath+"-1";
				}
				uploadTask.fragment.videoPath=videoSaveAsPath;
				File f = new File(videoSaveAsPath);
				// A leftover output from an earlier run is deleted before encoding.
				if(f.exists()) f.delete();
				int videoFrameRate = 24;
				int videoWidth=640;
				int videoHeight=480;
				int videoBitrate = 500;
				// The video_compress_arg preference overrides the defaults in the form
				// width:height:frameRate:bitrate, for example 480:360:20:400. A wrong field count
				// keeps the defaults, and any unparsable field resets all four.
				String compressArgs = PrefUtils.getString(uploadTask.fragment.getContext(), "video_compress_arg");
				if(compressArgs!=null && compressArgs.length()>0){
					String[] params = compressArgs.split(":");
					if(params.length==4){
						try{
							videoWidth=Integer.parseInt(params[0]);
							videoHeight=Integer.parseInt(params[1]);
							videoFrameRate=Integer.parseInt(params[2]);
							videoBitrate = Integer.parseInt(params[3]);
						}catch (Exception e) {
							videoWidth=640;
							videoHeight=480;
							videoFrameRate=24;
							videoBitrate = 500;
						}
					}
				}
				// The flag is set before encoding so that the delay thread sees an encode in
				// progress.
				uploadTask.fragment.reserved=true;
				try{
					EncodeTools.encVideo(videoSrcPath,videoSaveAsPath,videoWidth,videoHeight,videoFrameRate,videoBitrate);
				}catch (Error e) {
					uploadTask.fragment.videoPath=videoSrcPath;
				}catch (Exception e) {
					uploadTask.fragment.videoPath=videoSrcPath;
				}
			}else{
				// A non-local video is uploaded as it is, without encoding.
				uploadTask.fragment.videoPath=videoSrcPath;
			}
			// The check and the clear both happen under the fragment's lock, so for a local video
			// only one of the two threads gets past this point.
			synchronized(uploadTask.fragment){
				// Cleared by VideoDelayUploadThread when it took over the upload.
				if(uploadTask.fragment.localVideo && !uploadTask.fragment.reserved) return;
				uploadTask.fragment.reserved=false;
			}
			String thumbPath=null;
			// The thumbnail is made from the source video; when none can be made, thumbPath stays
			// null.
			Bitmap thumb = ImageFileUtils.createVideoBanner(videoSrcPath);
			if(thumb!=null){
				thumbPath = ImageFileUtils.getIvideoIconPath();
				ImageFileUtils.saveBitmap(thumb, thumbPath);
			}
			HttpUtils.uploadFiles("upload!video", params, uploadTask.fragment.videoPath, thumbPath, uploadTask.fragment);
		}
	}
}
