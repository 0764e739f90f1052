/*
 * Dialog callback for code -99 that simulates a back press on the fragment's host activity. It
 * does nothing when the fragment is detached.
 */
package cn.dalterex.fragment;

import android.app.Activity;

final class BackPressFallbackRunnable implements Runnable {

	final BaseFragmentHandler handler;

	BackPressFallbackRunnable(BaseFragmentHandler baseFragmentHandler){
		this.handler = baseFragmentHandler;
	}
	@Override
	public void run() {
		Activity activity = handler.fragment.getActivity();
		if(activity!=null){
			// Any exception from the back press is swallowed, so the dialog callback never
			// propagates it.
			try {
				activity.onBackPressed();
			} catch (Exception e) {
			}
		}
	}
}
