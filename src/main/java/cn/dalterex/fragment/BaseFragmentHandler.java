/*
 * Dispatches UI messages for a BaseFragment on the handler's thread. Each listed code maps to a
 * toast, dialog, progress update or view refresh. Any other code goes to the fragment's doHandler.
 */
package cn.dalterex.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import cn.dalterex.YunNanTV;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;

final class BaseFragmentHandler extends Handler{

	final BaseFragment fragment;

	BaseFragmentHandler(BaseFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 9999 clears the app's current user before the login prompt, whose callback opens
		// the login screen.
		case 9999:
			YunNanTV app = fragment.getApp();
			if(app!=null){
				app.setCurrentUser(null);
			}
			DialogUtils.showDialog(AppNavigator.getLoginPrompt(), new LoginRedirectRunnable(this));
			break;
		case 6:
			DialogUtils.showToast("加载失败!");
			break;
		case 7:
			if(msg.obj!=null){
				DialogUtils.showToast(msg.obj.toString());
			}
			break;
		case 3:
			if(msg.obj!=null){
				DialogUtils.showDialog("操作提示", msg.obj.toString());
			}
			break;
		// The load is marked successful before initView runs, and then progress closes.
		case 1:
			fragment.loadSuccess = true;
			fragment.initView(true, msg.obj);
			DialogUtils.closeProgress();
			break;
		case 41:
			DialogUtils.closeProgress();
			break;
		case 4:
			if(msg.obj!=null){
				DialogUtils.showDialog(msg.obj.toString(), new BackPressRunnable(this));
			}
			break;
		// When obj is null, a fixed server-error text is used. The dialog's callback presses back.
		case -99:
			Object msgError = msg.obj;
			if(msgError==null)msgError="服务器链接出现异常,请稍候再试！";
			DialogUtils.showDialog(msgError.toString(), new BackPressFallbackRunnable(this));
			break;
		case 7809:
			if(msg.obj!=null){
				DialogUtils.updateProgressContent(msg.obj.toString());
			}
			break;
		case 5:
			// Any open dialog closes first. The new dialog then hands this same message to
			// alertAfter.
			DialogUtils.closeDialog();
			if(msg.obj!=null){
				DialogUtils.showDialog(msg.obj.toString(), new AlertAfterRunnable(this, msg));
			}
			break;
		case 88:
			FragmentActivity activity = fragment.getActivity();
			// Only a HomeActivity host gets the upgrade dialog. The millisecond timestamp makes
			// each download URL distinct.
			if(activity!=null && activity instanceof HomeActivity){
				ServerConfig serverConfig = ServerConfig.getInstance();
				String url = serverConfig.getServerUrl()+"yntv.apk?t="+System.currentTimeMillis();
				((HomeActivity) activity).showUpgradeDialog(url);
			}
			break;
		default:
			fragment.doHandler(msg.what, msg.obj);
		}
	}

}
