/*
 * Callbacks reach LoginActivity only through handler messages: 41 on cancel or error, and 666611
 * after a user is built.
 */
package cn.dalterex.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.utils.PrefUtils;

import java.util.HashMap;

/**
 * Builds a UserInfo from the third-party platform's stored account data and signals LoginActivity;
 * cancel and error only close the progress dialog.
 */
final class ThirdPartyLoginListener implements PlatformActionListener {
	
	ThirdPartyLoginListener(LoginActivity loginactivity) {
		loginActivity = loginactivity;
	}

	@Override
	public final void onCancel(Platform platform, int i) {
		// The progress shown before showUser is closed.
		loginActivity.handler.sendEmptyMessage(41);
	}

	@Override
	public final void onComplete(Platform platform, int i,
			HashMap<String, Object> hashmap) {
		UserInfo userinfo;
		String s;
		PlatformDb platformdb;
		// With no platform, or later with no PlatformDb, no message reaches the handler.
		if (platform == null) {
			return;
		}
		s = null;
		if (hashmap != null) {
			// The "figureurl_qq_1" entry of the result map is preferred as the avatar, falling
			// back to the PlatformDb user icon.
			Object obj = hashmap.get("figureurl_qq_1");
			if (obj != null) {
				s = obj.toString();
			}
		}
		platformdb = platform.getDb();
		if (platformdb != null) {
			userinfo = new UserInfo();
			// Third-party users get the fixed uid -2 and login type 1 instead of a uid issued by
			// the server.
			userinfo.setUid(Long.valueOf(-2L));
			userinfo.setName(platformdb.getUserName());
			userinfo.setQquid(platformdb.getUserId());
			userinfo.setToken(platformdb.getToken());
			if (s == null) {
				s = platformdb.getUserIcon();
			}
			userinfo.setHead(s);
			userinfo.setLoginType(1);
			((YunNanTV) loginActivity.getApplication())
					.setCurrentUser(userinfo);
			// The saved ltoken preference is removed before the activity is signalled.
			PrefUtils.removePref(loginActivity, "ltoken");
			loginActivity.handler.sendEmptyMessage(666611);
		}
	}

	@Override
	public final void onError(Platform platform, int i, Throwable throwable) {
		loginActivity.handler.sendEmptyMessage(41);
	}

	final LoginActivity loginActivity;
}
