/*
 * Callback that UgcListAdapter calls with the tapped UgcInfo.
 */
package cn.dalterex.adapter.holder;

import cn.dalterex.bean.UgcInfo;

/**
 * UGC列表点击事件
 */
public interface UgcClickCallback {
	public void onClick(UgcInfo ugc);
}
