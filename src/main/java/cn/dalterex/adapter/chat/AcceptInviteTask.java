/*
 * Runs off the UI thread after InviteAcceptListener starts it, and accepts an invitation through
 * the chat SDK. It then posts AcceptSuccessUpdater or AcceptFailureUpdater to the UI thread
 * through the adapter's context, cast to Activity. The dialog, button and two texts are handed on
 * unchanged to whichever updater runs.
 */
package cn.dalterex.adapter.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;

import cn.dalterex.bean.chat.InviteMessage;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

/**
 * 处理邀请请求
 *
 */
final class AcceptInviteTask implements Runnable
{
	final InviteAdapter adapter;
	private final InviteMessage message;
	private final ProgressDialog dialog;
	private final Button button;
	private final String successText;
	private final String failText;

	AcceptInviteTask(InviteAdapter adapter, InviteMessage msg, ProgressDialog pd, Button acceptBtn, String st2,String st3)
	{
		this.adapter=adapter;
		this.message = msg;
		this.dialog = pd;
		this.button = acceptBtn;
		this.successText = st2;
		this.failText = st3;
	}

	@Override
	public void run()
	{
		// A null group id takes the friend-request branch, and any other id accepts the sender's
		// group application. An exception from either SDK call skips the success updater and goes
		// to the failure updater.
		try
		{
			// 调用sdk的同意方法
			if (message.getGroupId() == null) // 同意好友请求
				EMChatManager.getInstance().acceptInvitation(message.getFrom());
			else
			{
				// 同意入群申请
				EMGroupManager.getInstance().acceptApplication(message.getFrom(), message.getGroupId());
			}
			((Activity) adapter.context).runOnUiThread(new AcceptSuccessUpdater(this,dialog, button, successText, message));
		}
		catch (Exception e)
		{
			((Activity) adapter.context).runOnUiThread(new AcceptFailureUpdater(this,dialog, failText, e));

		}
	}
}
