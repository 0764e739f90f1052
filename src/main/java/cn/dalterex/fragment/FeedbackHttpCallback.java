/*
 * Bridges the feedback HTTP result to the UI. Both outcomes close the open dialog, then post code
 * 1 for success or 2 for error to the fragment's uiHandler, matching FeedbackHandler's codes.
 */
package cn.dalterex.fragment;

import cn.dalterex.core.HttpCallback;
import cn.dalterex.utils.DialogUtils;

final class FeedbackHttpCallback implements HttpCallback{
	final FeedbackThread thread;

	FeedbackHttpCallback(FeedbackThread feedbackThread){
		this.thread = feedbackThread;
	}

	@Override
	public void httpSuccess(String result, Object type) {
		DialogUtils.closeDialog();
		thread.feedbackFragment.uiHandler.sendEmptyMessage(1);
	}

	@Override
	public void httpError(int errorCode, String info, Object type) {
		DialogUtils.closeDialog();
		thread.feedbackFragment.uiHandler.sendEmptyMessage(2);
	}
}
