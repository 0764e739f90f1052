/*
 * Gson TypeToken subclass whose generic superclass records List<ListSelItem>, so JSON can be
 * parsed into that list type.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.ListSelItem;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ListSelItemTypeToken extends TypeToken<List<ListSelItem>> {

	final ListSelActivity activity;

	ListSelItemTypeToken(ListSelActivity listSelActivity) {
		activity = listSelActivity;
	}
}
