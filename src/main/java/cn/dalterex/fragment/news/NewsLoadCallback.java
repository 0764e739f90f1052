/*
 * HTTP callback for the news refresh request started by NewsLoadTask, and it writes its results
 * into that task's fragment. On error it clears the refreshing flag and posts handler message -99.
 * On success it keeps any positive lmTime for the next request. It stores the page, sets
 * refreshing and posts message 1 only when a non-empty page of news arrives.
 */
package cn.dalterex.fragment.news;

import cn.dalterex.bean.News;
import cn.dalterex.bean.NewsData;
import cn.dalterex.bean.Page;
import cn.dalterex.core.HttpCallback;
import cn.dalterex.utils.JsonParser;

import java.util.List;

final class NewsLoadCallback implements HttpCallback {
	final NewsLoadTask task;
	NewsLoadCallback(NewsLoadTask task) {
		super();
		this.task = task;
	}

	public final void httpError(int cmd, String msg, Object obj) {
		task.fragment.refreshing = false;
		task.fragment.handler.sendEmptyMessage(-99);
	}

	public final void httpSuccess(String resultData, Object obj) {
		if (resultData == null ||
				resultData.trim().length() == 0) {
			// Blank or unparsable replies return without posting anything, so refreshing keeps the
			// false value that the task set before the request.
			return;
		}
		NewsData data = JsonParser.parseNewsData(resultData);
		if (data == null) {
			return;
		}
		long lmTime = data.getLmTime();
		if (lmTime > 0) {
			task.fragment.lmTime = lmTime;
		}

		Page<News> page = data.getPage();
		if (page == null) {
			return;
		}
		List<News> result = page.getResult();
		if (result == null || result.size() == 0) {
			return;
		}
		task.fragment.page = page;
		task.fragment.refreshing = true;
		task.fragment.handler.sendEmptyMessage(1);
	}
}
