/*
 * Forwards a tap on a news row to the NewsAdapter's click listener with that row's News, doing
 * nothing while no listener is set.
 */
package cn.dalterex.adapter.list;

import android.view.View;

import cn.dalterex.bean.News;

final class NewsItemClickListener implements View.OnClickListener {
	
	private final News news;
	final NewsAdapter adapter;
	
	NewsItemClickListener(NewsAdapter adapter,News news) {
		this.adapter = adapter;
		this.news = news;
	}
	public final void onClick(View v) {
		if(adapter.listener != null)
			adapter.listener.onClick(news);
	}
	
}
