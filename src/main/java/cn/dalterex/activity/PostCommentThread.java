/*
 * Posts a comment on the current video from a background thread, sending the id, type 1, reload 2,
 * the text and the stored login token if there is one. Users with no uid, or uid -2, also send
 * their name, third-party uid and token, and post to the backup UGC server. Other users post to
 * the relative user/comments path. Replies reach the activity under request code 103.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class PostCommentThread extends Thread {
	private final String content;
	final PlayerVtmActivity activity;
	private final UserInfo user;

	PostCommentThread(PlayerVtmActivity activity, String content, UserInfo user) {
		super();
		this.activity = activity;
		this.content = content;
        this.user  = user;
	}

	@Override
	public final void run() {
		List params = new ArrayList(4);
		params.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(this.activity.videoId)).toString()));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("reload", "2"));
		params.add(new BasicNameValuePair("content", this.content));
		String loginToken = PrefUtils.getString(this.activity.getBaseContext(), "ltoken");
		// An absent or empty ltoken preference is left out, not sent blank.
		if(loginToken != null && loginToken.length() > 0) {
			params.add(new BasicNameValuePair("ltoken", loginToken));
		}

		// Users without a regular account id post through the backup server with their third-party identity
		if(this.user.getUid() == null || this.user.getUid().longValue() == -2) {
			params.add(new BasicNameValuePair("name", this.user.getName()));
			params.add(new BasicNameValuePair("uid", this.user.getQquid()));
			params.add(new BasicNameValuePair("token", this.user.getToken()));
			// The backup URL is used directly as a prefix, so it must end with a slash for the
			// path to join correctly.
			HttpUtils.postParams(new StringBuilder(String.valueOf(ServerConfig.getInstance().getUgcBackupUrl())).append("user/comments").toString(), params, Integer.valueOf(103), this.activity);
		}
		else {
			HttpUtils.postParams("user/comments", params, Integer.valueOf(103), this.activity);
		}
	}
}
