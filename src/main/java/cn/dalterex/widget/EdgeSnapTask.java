/*
 * The work runs in doInBackground on a worker thread. setBounds must be called before execute, or
 * the rectangle grows from 0,0,0,0. Each pass hands its rectangle to the activity's UI thread
 * through FrameUpdateRunnable, which calls setFrame on the view. The worker then sleeps 10 ms.
 */
package cn.dalterex.widget;

import android.os.AsyncTask;

/**
 * Grows the image frame step by step, clamped to the view's bounds, until the counter passes the limit.
 */
final class EdgeSnapTask extends AsyncTask {

	final DragImageView view;

	private float speed = 8;

	private float step;
	private float velocity;
	private float increment;

	private int limit;
	private int counter;

	private int left;
	private int top;
	private int right;
	private int bottom;

	public EdgeSnapTask(DragImageView view, int counter, int limit, int offset) {
		this.view = view;
		this.limit = counter;
		this.counter = limit;
		// This is the vertical move per horizontal pixel. For example, offset 100 over a limit
		// argument of 50 gives 2, so top and bottom move 16 per pass while the sides move 8.
		this.step = (float) offset / limit;
		this.velocity = this.speed;
		this.increment = this.step * this.speed;
	}

	private final Void runAnimation() {
		while (this.counter <= this.limit) {
			this.left -= this.velocity;
			this.top -= this.increment;
			this.right += this.velocity;
			this.bottom += this.increment;
			// The counter rises by 16 per pass. Compound assignment truncates the float results
			// into the int fields.
			this.counter += this.velocity * 2;

			// The rectangle never leaves the view's initial bounds. Once every side reaches them,
			// the remaining passes publish the same frame again.
			this.left = Math.max(this.left, this.view.mInitLeft);
			this.top = Math.max(this.top, this.view.mInitTop);
			this.right = Math.min(this.right, this.view.mInitRight);
			this.bottom = Math.min(this.bottom, this.view.mInitBottom);

			publishFrame(this.left, this.top, this.right, this.bottom);

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * This runs on the worker thread; only setFrame is moved onto the UI thread.
	 */
	private final void publishFrame(Integer... bounds) {
		super.onProgressUpdate(bounds);
		this.view.mActivity.runOnUiThread(new FrameUpdateRunnable(this, bounds));
	}

	public final void setBounds(int l, int t, int r, int b) {
		this.left = l;
		this.top = t;
		this.right = r;
		this.bottom = b;
	}

	@Override
	protected final Object doInBackground(Object... nothing) {
		return runAnimation();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		publishFrame((Integer[]) values);
	}
}
