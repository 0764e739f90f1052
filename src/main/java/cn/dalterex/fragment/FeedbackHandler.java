/*
 * Turns the feedback upload result into a dialog on the handler's thread. Code 1 shows a thank-you
 * dialog whose callback navigates away, code 2 shows an error dialog, and any other code is
 * ignored.
 */
package cn.dalterex.fragment;

import android.os.Handler;
import android.os.Message;

import cn.dalterex.utils.DialogUtils;

final class FeedbackHandler extends Handler{
	final FeedbackFragment feedbackFragment;

	FeedbackHandler(FeedbackFragment feedbackFragment2){
		this.feedbackFragment = feedbackFragment2;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DialogUtils.showDialog("反馈信息提交成功，谢谢您的支持！",new FeedbackCloseRunnable(this));
			break;
		case 2:
			DialogUtils.showDialog("错误提示","实在抱歉，您的反馈信息提交失败，请稍候再试！");
			break;
		default:
			break;
		}
	}
}
