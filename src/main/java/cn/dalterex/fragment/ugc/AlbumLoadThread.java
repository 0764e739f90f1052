/*
 * Loads the album folders for the fragment's media type on a background thread and stores them in
 * albumItems. Only after that assignment does it post message 1 to the fragment's handler, so the
 * handler sees the loaded list.
 */
package cn.dalterex.fragment.ugc;

import cn.dalterex.image.MediaFolderLoader;

final class AlbumLoadThread extends Thread{

	final PicAlbumSelFragment fragment;
	AlbumLoadThread(PicAlbumSelFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.photoManager = MediaFolderLoader.getInstance();
		fragment.photoManager.setContext(fragment.getContext());
		fragment.albumItems = fragment.photoManager.loadFolders(fragment.type);
		fragment.handler.sendEmptyMessage(1);
	}
}
