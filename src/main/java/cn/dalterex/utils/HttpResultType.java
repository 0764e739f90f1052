/*
 * Holds the HttpResult type for parseHttpResult to pass to Gson.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.HttpResult;

import com.google.gson.reflect.TypeToken;

final class HttpResultType extends TypeToken<HttpResult> {
}
