/*
 * Loads the media folders of the activity's type off the main thread and stores the loader and
 * folder list on the activity, then sends message 1012 so AlbumSelHandler shows them on the UI
 * thread.
 */
package cn.dalterex.activity.photo;

import cn.dalterex.image.MediaFolderLoader;

/** 启动线程读取手机相册数据 */
final class AlbumLoadThread extends Thread {
	final PicAlbumSelActivity activity;

	AlbumLoadThread(PicAlbumSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 获得文件加载器
		activity.scanner = MediaFolderLoader.getInstance();
		activity.scanner.setContext(activity.getBaseContext());

		activity.albums = activity.scanner.loadFolders(activity.mediaType);
		activity.handler.sendEmptyMessage(1012);
	}

}
