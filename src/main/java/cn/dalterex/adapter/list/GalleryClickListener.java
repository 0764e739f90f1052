/*
 * Forwards a gallery index selection in a news row to the NewsAdapter's click listener, passing
 * that row's News and ignoring the index.
 */
package cn.dalterex.adapter.list;

import cn.dalterex.bean.News;
import cn.dalterex.widget.IndexSelectionListener;

final class GalleryClickListener implements IndexSelectionListener {
	
	private final News news;
	final NewsAdapter adapter;
	
	GalleryClickListener(NewsAdapter adapter,News news) {
		this.adapter = adapter;
		this.news = news;
	}
	
	public final void select(int index) {
		if(adapter.listener != null)
			adapter.listener.onClick(news);
	}
	
}
