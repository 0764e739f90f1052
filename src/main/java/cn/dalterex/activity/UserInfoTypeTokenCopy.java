/*
 * Second Gson TypeToken for UserInfo; its getType() matches UserInfoTypeToken's.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.UserInfo;

import com.google.gson.reflect.TypeToken;

final class UserInfoTypeTokenCopy extends TypeToken<UserInfo> {
	
	UserInfoTypeTokenCopy(LoginActivity loginactivity) {
		loginActivity = loginactivity;
	}

	final LoginActivity loginActivity;
}
