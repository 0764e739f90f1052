/*
 * Gson TypeToken for UserInfo that holds a reference to the login activity.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.UserInfo;

import com.google.gson.reflect.TypeToken;

final class UserInfoTypeToken extends TypeToken<UserInfo> {
	
	UserInfoTypeToken(LoginActivity loginactivity) {
		loginActivity = loginactivity;
	}

	final LoginActivity loginActivity;
}
