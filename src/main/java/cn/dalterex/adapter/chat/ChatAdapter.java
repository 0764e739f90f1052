/*
 * Binds the messages of one Easemob conversation to a chat list. The count and the items are read
 * live from the conversation, and there is no local copy. getView builds each row from the message
 * body and, for sent messages, from the send status. sendMessage, and any row still unsent, pass
 * the message to EMChatManager.sendMessage with a callback that holds this adapter, the message, a
 * start time and an optional holder. recordSendTime and updateSendedView take those values back,
 * and updateSendedView posts its view changes to the UI thread.
 */
package cn.dalterex.adapter.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.image.BitmapDecoder;
import cn.dalterex.utils.chat.CommonUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.LatLng;

/**
 * The messages of one chat conversation, sent ones on the right, received ones on the left (text,
 * the picture of an image message, the address of a location, which opens the map screen). A sent
 * message still in state CREATE is sent when its row is shown.
 */
public class ChatAdapter extends BaseAdapter
{
	private static final String TAG = "ChatAdapter";

	/**
	 * Both fields refer to the Activity given to the constructor; context is the one used for
	 * runOnUiThread and the message digest.
	 */
	Activity context;
	Activity activity;
	private final EMConversation conversation;
	private final LayoutInflater inflater;

	public ChatAdapter(Activity context, String username)
	{
		this.context = context;
		this.activity = context;
		// Looked up once; getCount and getItem read it on every call, so messages added to the
		// conversation appear after the next notifyDataSetChanged.
		this.conversation = EMChatManager.getInstance().getConversation(username);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return conversation.getMsgCount();
	}

	@Override
	public EMMessage getItem(int position)
	{
		return conversation.getMessage(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// Two row kinds: 0 for sent messages and 1 for received ones, as getItemViewType decides.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// ListView recycles a convertView only into rows of the same type, so the layout chosen in
		// getView always matches the message direction.
		return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		EMMessage message = getItem(position);
		ChatViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(message.direct == EMMessage.Direct.SEND ? R.layout.row_sent_message
					: R.layout.row_received_message, null);
			holder = new ChatViewHolder();
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.usernameText = (TextView) convertView.findViewById(R.id.tv_userid);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			holder.timeText = (TextView) convertView.findViewById(R.id.timestamp);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
			holder.percentText = (TextView) convertView.findViewById(R.id.percentage);
			holder.failImage = (ImageView) convertView.findViewById(R.id.msg_status);
			// Same view as failImage, so hiding one hides the other.
			holder.statusImage = holder.failImage;
			convertView.setTag(holder);
		}
		else
		{
			holder = (ChatViewHolder) convertView.getTag();
		}
		// getMsgTime is in milliseconds and is rendered as date, hours and minutes.
		holder.timeText.setText(DateFormat.format("yyyy-MM-dd kk:mm", message.getMsgTime()));
		holder.usernameText.setText(message.getFrom());
		// Cleared first because a recycled row may still carry the location listener of another
		// message.
		holder.contentText.setOnClickListener(null);
		// Hidden by default; only the image branch below shows it again, so recycled rows never
		// keep an old picture visible.
		holder.pictureView.setVisibility(View.GONE);
		// Both the type and the body class must match; a mismatch falls through to the digest
		// text.
		if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof TextMessageBody)
		{
			holder.contentText.setText(((TextMessageBody) message.getBody()).getMessage());
		}
		else if (message.getType() == EMMessage.Type.LOCATION && message.getBody() instanceof LocationMessageBody)
		{
			LocationMessageBody body = (LocationMessageBody) message.getBody();
			holder.contentText.setText(body.getAddress());
			holder.contentText.setOnClickListener(new LocationClickListener(this,
					new LatLng(body.getLatitude(), body.getLongitude()), body.getAddress()));
		}
		else
		{
			// Every other type shows the digest text; image messages also get their picture under
			// it.
			holder.contentText.setText(CommonUtils.getMessageDigest(message, context));
			if (message.getType() == EMMessage.Type.IMAGE && message.getBody() instanceof ImageMessageBody)
			{
				Bitmap picture = null;
				try
				{
					// Any failure leaves picture null, so setImageBitmap clears the previous
					// bitmap and the view shows empty.
					picture = BitmapDecoder.decodeSampled(((ImageMessageBody) message.getBody()).getLocalUrl());
				}
				catch (Exception e)
				{
				}
				holder.pictureView.setImageBitmap(picture);
				holder.pictureView.setVisibility(View.VISIBLE);
			}
		}
		// Status views are touched only on sent rows; received rows keep their layout defaults.
		if (message.direct == EMMessage.Direct.SEND)
		{
			holder.percentText.setVisibility(View.GONE);
			switch (message.status)
			{
			case SUCCESS:
				holder.progressBar.setVisibility(View.GONE);
				holder.failImage.setVisibility(View.GONE);
				break;
			case FAIL:
				holder.progressBar.setVisibility(View.GONE);
				holder.failImage.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.failImage.setVisibility(View.GONE);
				break;
			// Any other status, CREATE included, counts as not yet sent. The row shows progress
			// and starts the send with this holder, so an image message gets the image callback.
			default:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.failImage.setVisibility(View.GONE);
				sendMsgInBackground(message, holder);
				break;
			}
		}
		return convertView;
	}

	/**
	 * Sends a new message of this conversation and shows it.
	 */
	public void sendMessage(EMMessage message)
	{
		// No holder is passed, so even an image message gets a MessageSendCallback with a null
		// holder.
		sendMsgInBackground(message, null);
		notifyDataSetChanged();
	}

	/**
	 * Redraws the rows, e.g. after a message came in.
	 */
	public void refresh()
	{
		notifyDataSetChanged();
	}

	void sendMsgInBackground(EMMessage message, ChatViewHolder holder)
	{
		// Taken before the hand-off so recordSendTime measures from the start of sending.
		long start = System.currentTimeMillis();
		EMCallBack callback;
		// The image callback is only built when a row holder exists.
		if (holder != null && message.getType() == EMMessage.Type.IMAGE)
			callback = new ImageSendCallback(this, message, start, holder);
		else
			callback = new MessageSendCallback(this, message, start, holder);
		EMChatManager.getInstance().sendMessage(message, callback);
	}

	/**
	 * Logs how long sending a message took.
	 */
	void recordSendTime(EMMessage message, long startTime)
	{
		// Example: a start of 1000 and a current time of 1350 logs "in 350 ms".
		Log.d(TAG, "send message " + message.getMsgId() + " in " + (System.currentTimeMillis() - startTime) + " ms, status "
				+ message.status);
	}

	/**
	 * Shows the send state of a message on its row (when given) and redraws the list; may be
	 * called from any thread.
	 */
	void updateSendedView(final EMMessage message, final ChatViewHolder holder)
	{
		// View changes must run on the UI thread, and send callbacks may come from another thread.
		context.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (holder != null)
				{
					holder.progressBar.setVisibility(View.GONE);
					// The fail icon shows only for FAIL; every other status hides it.
					holder.failImage.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
				}
				notifyDataSetChanged();
			}
		});
	}
}
