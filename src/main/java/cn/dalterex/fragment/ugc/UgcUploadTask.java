/*
 * Starts an upload of the fragment's photos or video. It marks the fragment as uploading, builds
 * the form fields and launches VideoUploadThread. For any type other than 0, it also launches
 * VideoDelayUploadThread to cover a long encode.
 */
package cn.dalterex.fragment.ugc;

import cn.dalterex.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

final class UgcUploadTask implements Runnable{

	private final String title;
	private final String contact;
	private final String remark;
	private final UserInfo user;

	final UgcAddFragment fragment;
	UgcUploadTask(UgcAddFragment fragment,String title,
			final String contact,
			final String remark,
			final UserInfo user){
		this.fragment = fragment;

		this.title=title;
		this.contact = contact;
		this.remark = remark;
		this.user = user;
	}

	@Override
	public void run() {
		fragment.uploading = true;
		Map<String, String> params = new HashMap<String, String>();
		params.put("topic", ""+fragment.topicId);
		params.put("title", title);
		params.put("contact", contact);
		params.put("remark", remark);
		// A uid that is set and is not -2 is sent as id. Otherwise the qquid, name and token are
		// sent as uid, name and token.
		if(user.getUid()!=null && user.getUid()!=-2){
			params.put("id", ""+user.getUid());
		}else{
			params.put("uid", user.getQquid());
			params.put("name", user.getName());
			params.put("token", user.getToken());
		}
		// Both threads receive the same params map.
		VideoUploadThread videoUploadThread = new VideoUploadThread(this,params);
		videoUploadThread.start();
		
		if(fragment.type!=0){
			VideoDelayUploadThread vdts = new VideoDelayUploadThread(this,params);
			vdts.start();
		}
	}
}
