/*
 * Background task that requests the first page of news for the fragment's type and sends the
 * fragment's lmTime; NewsLoadCallback handles the reply. doInBackground clears the refreshing flag
 * before the request. onPostExecute posts message 999 only if refreshing is true by then, and it
 * always stops the list's pull-to-refresh.
 */
package cn.dalterex.fragment.news;

import android.os.AsyncTask;

import cn.dalterex.core.HttpUtils;

final class NewsLoadTask extends AsyncTask<Object, Object, Object> {
	final NewsFragment fragment;
	private NewsLoadTask(NewsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * The byte argument is not used; this constructor only forwards to the private one.
	 */
	NewsLoadTask(NewsFragment fragment, byte marker) {
		this(fragment);
	}

	protected final Object doInBackground(Object... params) {
		fragment.refreshing = false;
		String url = "api?reqNo=60010412&pageNo=1&type=" + fragment.newsType + "&time=" + fragment.lmTime;
		HttpUtils.postParams(url, null, new NewsLoadCallback(this));
		return null;
	}

	protected final void onPostExecute(Object result) {
		if (fragment.refreshing) {
			fragment.handler.sendEmptyMessage(999);
		}
		fragment.listView.stopRefresh();
		super.onPostExecute(result);
	}
}
