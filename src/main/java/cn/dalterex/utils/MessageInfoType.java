/*
 * Holds the MessageInfo type used by parseMessageInfo.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.MessageInfo;

import com.google.gson.reflect.TypeToken;

final class MessageInfoType extends TypeToken<MessageInfo> {
}
