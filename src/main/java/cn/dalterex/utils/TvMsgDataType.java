/*
 * Holds the TvMsgData type used by parseTvMsgData.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.TvMsgData;

import com.google.gson.reflect.TypeToken;

final class TvMsgDataType extends TypeToken<TvMsgData> {
}
