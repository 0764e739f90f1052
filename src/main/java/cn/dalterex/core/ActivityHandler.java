/*
 * Routes status codes posted to an activity's handler into UI reactions: delivering results,
 * showing dialogs or toasts, and calling BaseActivity hooks. Dialog choices are wired to small
 * Runnable tasks, which reach back to the activity through this handler's activity field.
 */
package cn.dalterex.core;

import android.os.Handler;
import android.os.Message;

import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;

final class ActivityHandler extends Handler {
	
	final BaseActivity activity;

	ActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// The default branch sits in the middle of the switch, but Java still matches cases 4 to 7
		// below it directly, so only unlisted codes reach it.
		switch (message.what) {
		case 9999:
			DialogUtils.showDialog(AppNavigator.getLoginPrompt(),
						new HandlerStopTask(this));
			break;

		case 1:
			// The requesting flag is set before onResult runs, and the progress indicator is
			// closed only after the result has been handled.
			activity.requesting = true;
			activity.onResult(message.obj);
			DialogUtils.closeProgress();
			break;

		case -99:
			// 服务器访问异常
			BaseActivity.onEnter();
			// Only the activity in the foreground shows the error, with the message text or a
			// fallback, and confirming it leads to BackPressTask.
			if (AppNavigator.getCurrentActivity() == activity) {
				Object info = message.obj == null ? "服务器链接出现异常,请稍候再试！"
						: message.obj;
				DialogUtils.showDialog(info.toString(),
						new BackPressTask(this));
			}
			break;

		case 3:
			Object obj3 = message.obj;
			if (obj3 != null)
				DialogUtils.showDialog("操作提示", obj3.toString());
			break;

		
		default:
			int oldStatus = message.what;
			Object oldData = message.obj;
			BaseActivity.onLeave();
			break;
			
		case 4:
			Object obj = message.obj;
			if (obj != null)
				DialogUtils.showDialog(obj.toString(),
						new FinishActivityTask(this));
			break;
		case 5:
			DialogUtils.closeDialog();
			Object obj2 = message.obj;
			if (obj2 != null)
				DialogUtils.showDialog(obj2.toString(),
						new RefreshTask(this, message));
			break;
		case 6:
			if (AppNavigator.getCurrentActivity() == activity) {// 过滤弹出框
				DialogUtils.showToast("加载失败!");
			}
			break;
		case 2:
			int side = message.arg1;
			activity.switchAd(side);
			break;
		case 7:
			Object obj4 = message.obj;
			if (obj4 != null)
				DialogUtils.showToast(obj4.toString());
			break;
		}

	}
}
