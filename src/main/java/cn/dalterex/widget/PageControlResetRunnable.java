/*
 * Runnable that selects page 0 on its PageControlView when run.
 */
package cn.dalterex.widget;

final class PageControlResetRunnable implements Runnable {
	final PageControlView pageControl;
	PageControlResetRunnable(PageControlView pageControl) {
		this.pageControl = pageControl;
	}
	
	public final void run() {
		pageControl.selectPage(0);
	}
}
