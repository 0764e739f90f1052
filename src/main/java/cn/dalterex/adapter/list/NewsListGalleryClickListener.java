/*
 * Passes a gallery index selection in a NewsListAdapter row to that adapter's click listener as
 * the row's News, ignoring which index was chosen.
 */
package cn.dalterex.adapter.list;

import cn.dalterex.bean.News;
import cn.dalterex.widget.IndexSelectionListener;

final class NewsListGalleryClickListener implements IndexSelectionListener {
	
	private final News news;
	final NewsListAdapter adapter;
	
	NewsListGalleryClickListener(NewsListAdapter adapter, News news) {
		this.adapter = adapter;
		this.news = news;
	}
	
	public final void select(int index) {
		if(adapter.listener != null)
			adapter.listener.onClick(news);
	}
	
}
