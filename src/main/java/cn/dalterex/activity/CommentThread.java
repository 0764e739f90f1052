/*
 * Sends a user's comment on the activity's video from a background thread. The form always carries
 * the id, type 1, reload 2 and the content, plus the saved ltoken when there is one. The user's
 * uid then picks the target. A null or -2 uid adds name, qquid and token and posts to the backup
 * UGC server's user/comments. Any other uid posts to the relative user/comments path. Both
 * branches use code 103 and the activity.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class CommentThread extends Thread {
	private final String content;
	final PlayerRtmpActivity activity;
	private final UserInfo user;

	CommentThread(final PlayerRtmpActivity activity, final String content, final UserInfo user) {
		super();
		this.activity = activity;
		this.content = content;
		this.user = user;
	}

	@Override
	public final void run() {
		// Capacity 4 is only the starting size: the list ends with 4, 5, 7 or 8 pairs depending on
		// the token and uid branch.
		final List<NameValuePair> list = new ArrayList<NameValuePair>(4);
		list.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.activity.videoId)).toString()));
		list.add(new BasicNameValuePair("type", "1"));
		list.add(new BasicNameValuePair("reload", "2"));
		list.add(new BasicNameValuePair("content", this.content));
		final String ltoken = PrefUtils.getString(this.activity.getBaseContext(), "ltoken");
		// A null or empty ltoken is left out instead of being sent as a blank field.
		if (ltoken != null && ltoken.length() > 0) {
			list.add(new BasicNameValuePair("ltoken", ltoken));
		}
		if (this.user.getUid() == null || this.user.getUid() == -2L) {
			list.add(new BasicNameValuePair("name", this.user.getName()));
			list.add(new BasicNameValuePair("uid", this.user.getQquid()));
			list.add(new BasicNameValuePair("token", this.user.getToken()));
			HttpUtils.postParams(new StringBuilder(String.valueOf(ServerConfig.getInstance().getUgcBackupUrl())).append("user/comments").toString(), list, 103,
					this.activity);
		} else {
			HttpUtils.postParams("user/comments", list, 103, this.activity);
		}
	}
}
