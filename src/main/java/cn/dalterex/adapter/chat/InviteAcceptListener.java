/*
 * Handles a tap on an invitation's accept button. It shows a progress dialog that outside touches
 * cannot cancel, then starts AcceptInviteTask on a new thread with the row's button and the
 * success and failure strings. This keeps the SDK call off the UI thread.
 */
package cn.dalterex.adapter.chat;

import android.app.ProgressDialog;
import android.view.View;

import cn.dalterex.R;
import cn.dalterex.bean.chat.InviteMessage;

final class InviteAcceptListener implements View.OnClickListener
{

	final InviteAdapter adapter;
	private final InviteViewHolder holder;
	private final InviteMessage message;

	InviteAcceptListener(InviteAdapter adapter, InviteViewHolder holder, InviteMessage msg)
	{
		this.adapter = adapter;
		this.holder = holder;
		this.message = msg;
	}

	@Override
	public void onClick(View v)
	{
		ProgressDialog pd = new ProgressDialog(adapter.context);
		String st1 = adapter.context.getResources().getString(R.string.Is_to_accept_the);
		String st2 = adapter.context.getResources().getString(R.string.agreed);
		String st3 = adapter.context.getResources().getString(R.string.Accept_failed);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new AcceptInviteTask(adapter, message, pd, holder.actionButton, st2, st3)).start();
	}
}
