/*
 * Supplies the HttpResult type to Gson through TypeToken subclass capture, for like replies (type
 * 201).
 */
package cn.dalterex.fragment;

import cn.dalterex.bean.HttpResult;

import com.google.gson.reflect.TypeToken;

final class HttpResultCommentType extends TypeToken<HttpResult>{
	final TvmsgItemFragment fragment;

	HttpResultCommentType(TvmsgItemFragment fragment2){
		this.fragment = fragment2;
	}
}
