/*
 * Runs on the UI thread after an invitation is accepted. It closes the progress dialog, relabels
 * and disables the button, and marks the invite AGREED in memory. It then writes that status to
 * the database through the adapter's InviteMessageDao, keyed by the invite's id.
 */
package cn.dalterex.adapter.chat;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.widget.Button;

import cn.dalterex.bean.chat.InviteMessage;
import cn.dalterex.bean.chat.InviteMessage.InviteMesageStatus;
import cn.dalterex.utils.AppNavigator;

final class AcceptSuccessUpdater implements Runnable
{
	
	final AcceptInviteTask task;
	private final ProgressDialog dialog;
	private final Button button;
	private final String successText;
	private final InviteMessage invite;		
	
	AcceptSuccessUpdater(AcceptInviteTask task,ProgressDialog dialog, Button button, String successText, InviteMessage invite)
	{
		this.task=task;
		this.dialog=dialog;
		this.button=button;
		this.successText=successText;
		this.invite=invite;
	}

	@Override
	public void run()
	{
		dialog.dismiss();
		button.setText(successText);
		invite.setStatus( InviteMesageStatus.AGREED);

		// 更新db
		ContentValues values = new ContentValues();
		// The status column stores the enum's ordinal, so reordering InviteMesageStatus constants
		// would change what stored rows mean.
		values.put("status", invite.getStatus().ordinal());
		task.adapter.inviteDao.updateMessage( invite.getId(), values);
		AppNavigator.setViewBackground(button, null);
		button.setEnabled(false);
	}
}
