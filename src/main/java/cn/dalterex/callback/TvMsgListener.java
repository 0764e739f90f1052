/*
 * Delivers one TvMsgInfo per onMessage, plus an argument-free onClear.
 */
package cn.dalterex.callback;

import cn.dalterex.bean.TvMsgInfo;

public interface TvMsgListener {
	public void onMessage(final TvMsgInfo msg);

	public void onClear();
}
