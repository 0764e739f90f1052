/*
 * Shows the limit warning when message 0 arrives; the image adapter is given this handler. Media
 * type 0 words the warning as images and any other type as videos, using the activity's current
 * maxSelect.
 */
package cn.dalterex.activity.photo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PhotosHandler extends Handler {
	final PicAlbumPhotosActivity activity;

	PhotosHandler(PicAlbumPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 超过最多图片可选数量后，提示操作
			if (activity.mediaType == 0) {
				Toast.makeText(activity.getBaseContext(),
						"最多选择" + activity.maxSelect + "张图片", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(activity.getBaseContext(),
						"最多选择" + activity.maxSelect + "个视频", Toast.LENGTH_LONG)
						.show();
			}
			break;
		default:
			break;
		}
	}
}
