/*
 * Shows friend invitations and group join applications, picking the button state and reason text
 * from each message's status. Rows reuse an InviteViewHolder stored as the view tag. Pending
 * incoming requests get an InviteAcceptListener, which leads to AcceptInviteTask and the two
 * updaters. Those reach back into this adapter's context and inviteDao, which is why both fields
 * are package-private.
 */
package cn.dalterex.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.chat.InviteMessage;
import cn.dalterex.bean.chat.InviteMessage.InviteMesageStatus;
import cn.dalterex.dao.chat.InviteMessageDao;
import cn.dalterex.utils.AppNavigator;

import java.util.List;

/**
 * 邀请和申请
 */
public final class InviteAdapter extends ArrayAdapter<InviteMessage>
{

	/**
	 * Used for inflating and string lookups, and cast to Activity by AcceptInviteTask to reach the
	 * UI thread.
	 */
	Context context;
	/**
	 * Shared with AcceptSuccessUpdater, which writes the AGREED status through it.
	 */
	InviteMessageDao inviteDao;

	public InviteAdapter(Context context, List<InviteMessage> messages)
	{
		super(context, 1, messages);
		this.context = context;
		inviteDao = new InviteMessageDao(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final InviteViewHolder holder;
		// A new row fills its holder once and stores it as the tag, and a recycled row reads the
		// holder back.
		if (convertView == null)
		{
			holder = new InviteViewHolder();
			convertView = View.inflate(context, R.layout.row_invite_msg, null);
			holder.reasonText = ((TextView) convertView.findViewById(R.id.txtContent));
			holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
			holder.actionButton = (Button) convertView.findViewById(R.id.btnAdd);
			holder.groupLayout = (LinearLayout) convertView.findViewById(R.id.lnlGroupSelect);
			holder.groupNameText = (TextView) convertView.findViewById(R.id.txtContact);
			convertView.setTag(holder);
		}
		else
		{
			holder = (InviteViewHolder) convertView.getTag();
		}

		String btnaccepted = context.getResources().getString(R.string.Has_agreed_to);
		String btnaccept = context.getResources().getString(R.string.Agree);
		String reasonInvited = context.getResources().getString(R.string.invite_join_group);
		String groupString = context.getResources().getString(R.string.invite_join_group_by_apply);
		String btnaccept_ok = context.getResources().getString(R.string.agreed);
		String btnaccept_fail = context.getResources().getString(R.string.refused);

		// 获取item数据
		final InviteMessage msg = getItem(position);
		if (msg != null)
		{
			// A non-null group id shows the group-name strip; hiding it otherwise also clears it
			// on a recycled row.
			if (msg.getGroupId() != null)
			{ // 显示群聊提示
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupNameText.setText(msg.getGroupName());
			}
			else
			{
				holder.groupLayout.setVisibility(View.GONE);
			}
			// Reason and sender are set first, and the status branches below may replace the
			// reason text.
			holder.reasonText.setText(msg.getReason());
			holder.nameText.setText(msg.getFrom());

			// BEAGREED means the other side accepted your request, so the button is hidden and the
			// reason is replaced.
			if (msg.getStatus() == InviteMesageStatus.BEAGREED)
			{
				// 如果是对方已经同意你的好友请求
				holder.actionButton.setVisibility(View.INVISIBLE);
				holder.reasonText.setText(btnaccepted);
			}
			else if (msg.getStatus() == InviteMesageStatus.BEINVITEED || msg.getStatus() == InviteMesageStatus.BEAPPLYED)
			{ // 如果是别人请求你
				// Visibility, enabled state, background and text are all reset here. A recycled
				// row may come from an AGREED or REFUSED message whose button was disabled and
				// stripped.
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setEnabled(true);
				holder.actionButton.setBackgroundResource(android.R.drawable.btn_default);
				holder.actionButton.setText(btnaccept);

				if (msg.getStatus() == InviteMesageStatus.BEINVITEED)
				{
					// Here only a null reason falls back to the default invite text, while the
					// application branch also treats an empty reason as missing.
					if (msg.getReason() == null)
					{
						// 如果没写理由
						holder.reasonText.setText(reasonInvited);
					}
				}
				else
				{// 入群申请
					if (TextUtils.isEmpty(msg.getReason()))
					{
						// Example: with no reason, the text is the apply string followed directly
						// by the group name, with no separator added.
						holder.reasonText.setText(groupString + msg.getGroupName());
					}
				}
				// 设置点击事件
				holder.actionButton.setOnClickListener(new InviteAcceptListener(this, holder, msg));
			}
			else if (msg.getStatus() == InviteMesageStatus.AGREED)
			{// 已同意好友请求或同意进群申请
				// AGREED and REFUSED rows show a disabled button with its background cleared,
				// labelled with the outcome.
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setText(btnaccept_ok);
				AppNavigator.setViewBackground(holder.actionButton, null);
				holder.actionButton.setEnabled(false);

			}
			else if (msg.getStatus() == InviteMesageStatus.REFUSED)
			{
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setText(btnaccept_fail);
				AppNavigator.setViewBackground(holder.actionButton, null);
				holder.actionButton.setEnabled(false);

			}
		}
		return convertView;
	}
}
