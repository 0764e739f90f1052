/*
 * Created with the activity on its main thread, so it runs there. When message 1012 arrives from
 * AlbumLoadThread, it closes the progress dialog opened in onCreate and builds the album grid;
 * other messages are ignored.
 */
package cn.dalterex.activity.photo;

import android.os.Handler;
import android.os.Message;

import cn.dalterex.utils.DialogUtils;

final class AlbumSelHandler extends Handler {
	final PicAlbumSelActivity activity;

	AlbumSelHandler(PicAlbumSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1012:// 相册信息加载完成后
			DialogUtils.closeDialog();
			this.activity.showAlbums();
			break;
		default:
			break;
		}
	}
}
