/*
 * Runs on the UI thread after an accept call throws. It closes the progress dialog and shows a
 * long toast (duration 1) made of the failure text followed directly by the exception message.
 */
package cn.dalterex.adapter.chat;

import android.app.ProgressDialog;
import android.widget.Toast;

final class AcceptFailureUpdater implements Runnable
{
	final AcceptInviteTask task;
	private final ProgressDialog dialog;
	private final String failText;
	private final Exception error;
	
	AcceptFailureUpdater(AcceptInviteTask task, ProgressDialog pd, String st3,Exception e)
	{
		this.task=task;
		this.dialog=pd;
		this.failText=st3;
		this.error=e;
	}

	@Override
	public void run()
	{
		dialog.dismiss();
		Toast.makeText(task.adapter.context, failText + error.getMessage(), 1).show();
	}
}
