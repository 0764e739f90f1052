/*
 * Runs when the feedback success dialog closes and navigates to destination 90019 through
 * AppNavigator.
 */
package cn.dalterex.fragment;

import cn.dalterex.utils.AppNavigator;

final class FeedbackCloseRunnable implements Runnable {
	
	final FeedbackHandler handler;

	FeedbackCloseRunnable(FeedbackHandler feedbackHandler){
		this.handler = feedbackHandler;
	}
	@Override
	public void run() {
		AppNavigator.navigateTo(90019);
	}
}
