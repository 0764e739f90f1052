package cn.dalterex.utils.chat;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;

/**
 * Helpers for showing chat messages.
 */
public class CommonUtils {

	/**
	 * The text of a message for a notification or a list: the body of a text message, a
	 * placeholder for the other kinds ("[位置]" with the address for a location).
	 */
	public static String getMessageDigest(EMMessage message, Context context) {
		MessageBody body = message.getBody();
		switch (message.getType()) {
		case TXT:
			// A text message whose body is some other class gives empty text instead of a failed
			// cast.
			return body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : "";
		case IMAGE:
			return "[图片]";
		case LOCATION:
			if (body instanceof LocationMessageBody) {
				return "[位置]" + ((LocationMessageBody) body).getAddress();
			}
			return "[位置]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case FILE:
			return "[文件]";
		// Kinds without a placeholder show as empty text.
		default:
			return "";
		}
	}
}
