/*
 * Runs the registration upload on a background thread. It posts the form fields plus one avatar
 * file to ServerConfig's getUgcBackupUrl() with "reg" appended, and hands the reply to a
 * RegisterUploadCallback, which finishes the sign-up on the login screen. The profile strings are
 * only carried through to that callback.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UpFileVo;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.core.ServerConfig;

import java.util.ArrayList;
import java.util.Map;

final class AvatarUploadThread extends Thread {

	AvatarUploadThread(LoginActivity loginactivity, Map map,
			String s, String s1, String s2, String s3, String s4,
			String s5, YunNanTV yunnantv) {
		loginActivity = loginactivity;
		formParams = map;
		userName = s;
		area = s1;
		school = s2;
		company = s3;
		hobby = s4;
		nickname = s5;
		app = yunnantv;
	}

	@Override
	public final void run() {
		String s = (new StringBuilder())
				.append(ServerConfig.getInstance().getUgcBackupUrl()).append("reg")
				.toString();
		ArrayList arraylist = new ArrayList();
		UpFileVo upfilevo = new UpFileVo();
		upfilevo.setName("headimg");
		upfilevo.setPath(loginActivity.avatarPath);
		arraylist.add(upfilevo);
		// Zeroed before the upload starts so the callback's percentage stays silent until
		// onProgress2 supplies the total.
		loginActivity.timestamp = 0L;
		HttpUtils.uploadFileList(s, formParams, arraylist,
				new RegisterUploadCallback(this, userName, area, school,
						company, hobby, nickname, app));
	}

	private final Map formParams;

	private final String userName;

	private final String area;

	private final String school;

	private final String company;

	private final String hobby;

	private final String nickname;

	private final YunNanTV app;

	final LoginActivity loginActivity;
}
