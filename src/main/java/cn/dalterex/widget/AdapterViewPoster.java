/*
 * Handler task that reposts itself while MyAdapterView's data is marked changed, and otherwise
 * fires the view's selection callback.
 */
package cn.dalterex.widget;

import android.os.Handler;

final class AdapterViewPoster extends Handler implements Runnable {
	AdapterViewPoster(MyAdapterView adapterView) {
		super();
		this.adapterView = adapterView;
	}

	final MyAdapterView adapterView;
	
	public final void run() {
		if (adapterView.dataChanged) {
			post(this);
		} else {
			adapterView.fireOnSelected();
		}
	}

}
