/*
 * Background thread behind SimpleBaseActivity.request. It marks the activity busy, then calls
 * HttpUtils.postParams with the activity as callback. The activity's httpSuccess and httpError
 * clear that busy flag.
 */
package cn.dalterex.core;

import java.util.List;

final class RequestThread extends StoppableThread {
	private final String url;
	private final List params;
	private final Object tag;
	final SimpleBaseActivity activity;

	RequestThread(final SimpleBaseActivity act, final String url,
			final List params, final Object tag) {
		this.activity = act;
		this.url = url;
		this.params = params;
		this.tag = tag;
	}

	@Override
	public final void run() {
		this.activity.requestInFlight = true;
		HttpUtils.postParams(this.url, this.params, this.tag, this.activity);
	}
}
