/*
 * Supplies the HttpResult type to Gson through TypeToken subclass capture and holds its creating
 * BaseFragment.
 */
package cn.dalterex.fragment;

import cn.dalterex.bean.HttpResult;

import com.google.gson.reflect.TypeToken;

final class HttpResultType extends TypeToken<HttpResult>{
	final BaseFragment fragment;

	HttpResultType(BaseFragment fragment2){
		this.fragment = fragment2;
	}
}
