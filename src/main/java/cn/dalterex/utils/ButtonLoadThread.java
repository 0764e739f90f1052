/*
 * Background thread that fetches a button image with HttpUtils.fetchBitmap. It posts the outcome
 * to the Handler from BitmapHelper.loadButtonImage, so the button is touched only on that
 * handler's thread.
 */
package cn.dalterex.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Button;

import cn.dalterex.core.HttpUtils;

final class ButtonLoadThread extends Thread {
	private final Handler handler;
	private final String url;
	private final Button button;
	private final Runnable callback;

	ButtonLoadThread(String url, Handler handler, Button button,
			Runnable callbackRunnable) {
		super();
		this.url = url;
		this.handler = handler;
		this.button = button;
		this.callback = callbackRunnable;
	}

	@Override
	public final void run() {
		// A null bitmap counts as failure and posts ButtonFailRunnable.
		Bitmap resultBitmap = HttpUtils.fetchBitmap(url);
		if (resultBitmap != null) {
			handler.post(new ButtonSuccessRunnable(this, button, callback,
					resultBitmap));
		}
		else {
			handler.post(new ButtonFailRunnable(this, button, callback));
		}
	}

}
