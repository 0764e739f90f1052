/*
 * Supplies the Page<TvMsgInfo> type to Gson, for parsing replies to a posted comment (type 200).
 */
package cn.dalterex.fragment;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.TvMsgInfo;

import com.google.gson.reflect.TypeToken;

final class TvMsgPageListType extends TypeToken<Page<TvMsgInfo>>{
	final TvmsgItemFragment fragment;

	TvMsgPageListType(TvmsgItemFragment fragment2){
		this.fragment = fragment2;
	}
}
