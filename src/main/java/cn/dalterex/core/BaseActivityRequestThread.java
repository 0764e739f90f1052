/*
 * Worker thread for one POST: run marks the activity as in a request, then passes url, parameters
 * and extra to HttpUtils.postParams with the activity as callback.
 */
package cn.dalterex.core;

import java.util.List;

final class BaseActivityRequestThread extends StoppableThread {
	
	final BaseActivity activity;

	private final String url;

	private final Object extra;

	private final List params;

	BaseActivityRequestThread(BaseActivity activity, String s, List params, Object obj) {
		this.activity = activity;
		this.url = s;
		this.params = params;
		this.extra = obj;
	}

	@Override
	public final void run() {
		activity.inRequest = true;
		HttpUtils.postParams(url, params, extra, activity);
	}

}
