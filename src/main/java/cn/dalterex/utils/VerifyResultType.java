/*
 * Holds the VerifyResult type used by parseVerifyResult.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.VerifyResult;

import com.google.gson.reflect.TypeToken;

final class VerifyResultType extends TypeToken<VerifyResult> {
}
