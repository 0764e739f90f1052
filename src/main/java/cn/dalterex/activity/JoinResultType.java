/*
 * Gson TypeToken that RegisterUploadCallback.onNotice uses to parse the registration reply into a
 * WjsjJoinResult.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.wjsj.WjsjJoinResult;

import com.google.gson.reflect.TypeToken;

final class JoinResultType extends TypeToken<WjsjJoinResult>{

	JoinResultType(RegisterUploadCallback registeruploadcallback) {
		owner = registeruploadcallback;
	}

	final RegisterUploadCallback owner;
}
