/*
 * Passes a tap on a NewsListAdapter row to that adapter's click listener with the row's News;
 * nothing happens while no listener is set.
 */
package cn.dalterex.adapter.list;

import android.view.View;

import cn.dalterex.bean.News;

final class NewsListItemClickListener implements View.OnClickListener {
	private final News news;
	final NewsListAdapter adapter;
	
	NewsListItemClickListener(NewsListAdapter adapter, News news) {
		this.adapter = adapter;
		this.news = news;
	}
	
	public final void onClick(View v) {
		if(adapter.listener != null)
			adapter.listener.onClick(news);
	}
}
