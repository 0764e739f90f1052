/*
 * Holds the ReVerifyResult type used by parseReVerifyResult.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.ReVerifyResult;

import com.google.gson.reflect.TypeToken;

final class ReVerifyResultType extends TypeToken<ReVerifyResult> {
}
