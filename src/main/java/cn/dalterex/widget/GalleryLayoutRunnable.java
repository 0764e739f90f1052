/*
 * Task that tells MyGallery its scroll has finished and then updates the selection, in that order.
 */
package cn.dalterex.widget;

final class GalleryLayoutRunnable implements Runnable {
	final MyGallery gallery;
	GalleryLayoutRunnable(MyGallery gallery) {
		this.gallery = gallery;
	}
	
	public final void run() {
		MyGallery.onScrollFinished(gallery);
		gallery.updateSelection();
	}
}
