/*
 * Receives the results of the upload started by AvatarUploadThread. onProgress2 records the total,
 * onProgress turns progress values into a percentage notice, and onNotice parses the reply. On
 * success onNotice builds the UserInfo, saves identity preferences and sets the current user;
 * failures go back to LoginActivity as message 3 or 4.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.wjsj.WjsjJoinResult;
import cn.dalterex.core.CoreListener;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.chat.MyChatUtils;

import java.lang.reflect.Type;

final class RegisterUploadCallback implements CoreListener {

	RegisterUploadCallback(AvatarUploadThread avataruploadthread, String s, String s1,
			String s2, String s3, String s4, String s5,
			YunNanTV yunnantv) {
		owner = avataruploadthread;
		userName = s;
		area = s1;
		school = s2;
		company = s3;
		hobby = s4;
		nickname = s5;
		app = yunnantv;
	}

	@Override
	public final void onProgress(long l) {
		// Nothing is reported until onProgress2 has set a total, and the cap keeps 100% from
		// showing before the reply. Example: 1500 of 2000 gives 75, while 2000 of 2000 is held at
		// 99.
		if (owner.loginActivity.timestamp >= 1L) {
			l = 100L * l / owner.loginActivity.timestamp;
			if (l > 99L)
				l = 99L;
			owner.loginActivity.sendNotice((new StringBuilder())
					.append("\u5DF2\u5B8C\u6210 ").append(l).append("% \u8BF7\u7A0D\u7B49...")
					.toString());
		}
	}

	@Override
	public final void onNotice(String s) {
		Type type = (new JoinResultType(this)).getType();
		WjsjJoinResult wjsjjoinresult = (WjsjJoinResult) JsonParser.parseWithType(s,
				type);
		if (wjsjjoinresult == null) {
			owner.loginActivity.sendMessage(4,
					"\u64CD\u4F5C\u51FA\u73B0\u5F02\u5E38");
			return;
		}
		Integer code = wjsjjoinresult.getCode();
		// A non-zero code is a failure. -99 goes to LoginActivity.onTokenInvalid; any other code,
		// or none, sends the reply's info as message 3.
		if (code == null || code.intValue() != 0) {
			if (code == null || code.intValue() != -99) {
				owner.loginActivity.sendMessage(3, wjsjjoinresult.getInfo());
			} else {
				LoginActivity.onTokenInvalid();
			}
			return;
		}
		String name = wjsjjoinresult.getName();
		// A blank returned name falls back to the user name passed in, and this value is used only
		// for the saved u_name preference.
		if (name == null || name.trim().length() == 0)
			name = userName;
		// An existing current user is updated in place; only a fresh UserInfo takes its uid and
		// name from the reply.
		UserInfo userinfo = ((YunNanTV) owner.loginActivity.getApplication()).getCurrentUser();
		if (userinfo == null) {
			userinfo = new UserInfo();
			userinfo.setUid(wjsjjoinresult.getUid());
			userinfo.setName(wjsjjoinresult.getName());
		}
		Long long1 = wjsjjoinresult.getWid();
		// A wid that is missing or below 1504010 is replaced by the reply's id; for example, a wid
		// of 12 yields getId().
		if (long1 == null || long1.longValue() < 1504010L) {
			long1 = wjsjjoinresult.getId();
		}
		userinfo.setWid(long1);
		userinfo.setHead(wjsjjoinresult.getHead());
		userinfo.setBirthday(wjsjjoinresult.getBirthday());
		// Sex, job and marriage indexes are read from the activity when the reply arrives, not
		// when the upload began.
		userinfo.setSex(owner.loginActivity.sex);
		userinfo.setArea(area);
		userinfo.setSchool(school);
		userinfo.setCompany(company);
		userinfo.setHobby(hobby);
		userinfo.setNickname(nickname);
		userinfo.setWork(owner.loginActivity.jobIndex);
		userinfo.setMarry(owner.loginActivity.marriageIndex);
		app.setNetState(1);
		String ltoken = wjsjjoinresult.getLtoken();
		// The ltoken is stored only when it is longer than five characters; otherwise the
		// previously saved value stays.
		if (ltoken != null && ltoken.length() > 5)
			PrefUtils.saveValue(owner.loginActivity.getBaseContext(), "ltoken",
					wjsjjoinresult.getLtoken());
		PrefUtils.saveValue(owner.loginActivity.getBaseContext(), "u_id",
				(new StringBuilder()).append(wjsjjoinresult.getUid()).toString());
		PrefUtils.saveValue(owner.loginActivity.getBaseContext(), "u_head",
				wjsjjoinresult.getHead());
		PrefUtils.saveValue(owner.loginActivity.getBaseContext(), "u_name", name);
		// Only a positive wid marks the profile complete and triggers the loginHX call.
		if (long1 != null && long1.longValue() > 0L) {
			PrefUtils.saveInt("yrt_wjsj_complete_info", 1);
			MyChatUtils.loginHX(userinfo, null);
		}
		YunNanTV application = (YunNanTV) owner.loginActivity.getApplication();
		application.setNetState(2);
		application.setCurrentUser(userinfo);
		String info = wjsjjoinresult.getInfo();
		if (info == null || info.length() == 0)
			info = "\u6CE8\u518C\u6210\u529F";
		owner.loginActivity.sendMessage(4, info);
	}

	@Override
	public final void onProgress2(long l) {
		owner.loginActivity.timestamp = l;
	}

	@Override
	public final void onText(String s) {
		owner.loginActivity.sendMessage(4,
				"\u6CE8\u518C\u64CD\u4F5C\u51FA\u73B0\u5F02\u5E38");
	}

	final AvatarUploadThread owner;
	private final String userName;
	private final String area;
	private final String school;
	private final String company;
	private final String hobby;
	private final String nickname;
	
	private final YunNanTV app;
}
