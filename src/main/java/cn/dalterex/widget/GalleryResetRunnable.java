/*
 * Runnable that only calls resetPosition on its MyGallery.
 */
package cn.dalterex.widget;

final class GalleryResetRunnable implements Runnable {
	final MyGallery gallery;
	GalleryResetRunnable(MyGallery gallery) {
		this.gallery = gallery;
	}

	public final void run() {
		gallery.resetPosition();
	}
}
