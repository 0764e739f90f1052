/*
 * Supplies the Page<TvMsgInfo> type to Gson, for parsing message list pages (type 1001).
 */
package cn.dalterex.fragment;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.TvMsgInfo;

import com.google.gson.reflect.TypeToken;

final class TvMsgPageType extends TypeToken<Page<TvMsgInfo>>{
	final TvmsgItemFragment fragment;

	TvMsgPageType(TvmsgItemFragment fragment2){
		this.fragment = fragment2;
	}
}
