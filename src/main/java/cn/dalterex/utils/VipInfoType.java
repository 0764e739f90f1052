/*
 * Holds the VipInfo type used by parseVipInfo.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.VipInfo;

import com.google.gson.reflect.TypeToken;

final class VipInfoType extends TypeToken<VipInfo> {
}
