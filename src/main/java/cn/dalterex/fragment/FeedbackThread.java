/*
 * Posts the feedback parameters to the api endpoint off the calling thread. The result arrives
 * through FeedbackHttpCallback, which holds this thread to reach the fragment.
 */
package cn.dalterex.fragment;

import java.util.List;

import cn.dalterex.core.HttpUtils;

final class FeedbackThread extends Thread {
	private final List params;
	final FeedbackFragment feedbackFragment;

	FeedbackThread(FeedbackFragment feedbackFragment2, List params2){
		this.feedbackFragment = feedbackFragment2;
		this.params = params2;
	}
	@Override
	public void run() {
		HttpUtils.postWithStatus("api", params, new FeedbackHttpCallback(this));
	}
}
