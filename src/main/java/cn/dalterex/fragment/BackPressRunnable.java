/*
 * Dialog callback for code 4: presses back on the host activity, skipping a detached fragment and
 * swallowing exceptions from the press.
 */
package cn.dalterex.fragment;

import android.app.Activity;

final class BackPressRunnable implements Runnable {

	final BaseFragmentHandler handler;

	BackPressRunnable(BaseFragmentHandler baseFragmentHandler){
		this.handler = baseFragmentHandler;
	}
	@Override
	public void run() {
		Activity activity = handler.fragment.getActivity();
		if(activity!=null){
			try {
				activity.onBackPressed();
			} catch (Exception e) {
			}
		}
	}
}
