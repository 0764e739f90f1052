/*
 * Turns SimpleBaseActivity's integer-coded messages into dialogs, toasts and progress updates on
 * the handler's thread. Codes: -99 error dialog, 1 load finished, 3 titled notice, 4 dialog that
 * finishes, 5 dialog that retries, 6 load-failed toast, 7 toast of obj, 41 close progress, 7809
 * new progress text. Any other code goes to onCustomMessage.
 */
package cn.dalterex.core;

import android.os.Handler;
import android.os.Message;

import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;

final class MainHandler extends Handler {
	final SimpleBaseActivity activity;

	MainHandler(final SimpleBaseActivity act) {
		this.activity = act;
	}


	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		default:
			this.activity.onCustomMessage(msg.what, msg.obj);
			break;
		// The dialog appears only while this activity is current, so activities further back show
		// nothing. A non-null obj replaces the default text.
		case -99:
			SimpleBaseActivity.clearStack();
			if (AppNavigator.getCurrentActivity() == this.activity) {
				String str = "服务器链接出现异常,请稍候再试！";
				Object s = msg.obj;
				if (s != null) {
					str = s.toString();
				}
				DialogUtils.showDialog(str, new FinishIfNeededRunnable(this));
			}
			break;
		case 1:
			// loaded is set before onDataLoaded so the hook sees it, and the progress closes after
			// the hook returns.
			this.activity.loaded = true;
			Object data = msg.obj;
			this.activity.onDataLoaded();
			DialogUtils.closeProgress();
			break;
		case 3:
			data = msg.obj;
			if (data != null) {
				DialogUtils.showDialog("操作提示", data.toString());
			}
			break;
		case 4:
			// Closing first lets the new dialog replace any open one; the same holds for code 5.
			DialogUtils.closeDialog();
			data = msg.obj;
			if (data != null) {
				DialogUtils.showDialog(data.toString(),
						new HandlerFinishRunnable(this));
			}
			break;
		case 5:
			DialogUtils.closeDialog();
			data = msg.obj;
			if (data != null) {
				DialogUtils.showDialog(data.toString(),
						new HandlerRetryRunnable(this, msg));
			}
			break;
		case 6:
			// As with -99, the toast is shown only for the current activity.
			if (AppNavigator.getCurrentActivity() == this.activity) {
				DialogUtils.showToast("加载失败!");
			}
			break;
		case 7:
			data = msg.obj;
			if (data != null) {
				DialogUtils.showToast(data.toString());
			}
			break;
		case 41:
			DialogUtils.closeProgress();
			break;
		case 7809:
			if (msg.obj != null) {
				DialogUtils.updateProgressContent(msg.obj.toString());
			}
			break;
		}
	}
}
