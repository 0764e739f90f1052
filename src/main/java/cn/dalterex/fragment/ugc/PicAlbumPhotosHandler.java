/*
 * Runs the photo picker's messages on the UI thread. Message 0 shows a long toast with the
 * selection limit, worded for pictures when selectionType is 0 and for videos otherwise.
 */
package cn.dalterex.fragment.ugc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PicAlbumPhotosHandler extends Handler{

	final PicAlbumPhotosFragment fragment;
	PicAlbumPhotosHandler(PicAlbumPhotosFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		switch(msg.what) {
			case 0:
				if(fragment.selectionType==0)
					Toast.makeText(fragment.getContext(), "最多选择"+fragment.selectionVo.getMaxSel()+"张图片", Toast.LENGTH_LONG).show();
				else
					Toast.makeText(fragment.getContext(), "最多选择"+fragment.selectionVo.getMaxSel()+"个视频", Toast.LENGTH_LONG).show();
				break;
		}
	}
}
