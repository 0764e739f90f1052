/*
 * Runnable that, when run, asks the owning comments fragment to rebuild its view by calling
 * initView(true, 1).
 */
package cn.dalterex.fragment.news;

final class CommentsInitRunnable implements Runnable {
	final CommentsFragment fragment;
	CommentsInitRunnable(CommentsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void run() {
		this.fragment.initView(true, 1);
	}
}
