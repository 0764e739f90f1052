/*
 * Builds a News from the first argument: an Intent, an existing News, a VideoInfo, or a Long or
 * Integer id. Any other type, or a null first argument, gives null.
 */
package cn.dalterex.utils;

import android.content.Intent;

import cn.dalterex.bean.News;
import cn.dalterex.bean.VideoInfo;

public final class NewsConverter {	
	/**
	 * Needs at least one argument, since ps[0] throws on an empty call. A News is returned as the
	 * same object, a VideoInfo supplies its id and its name as the title, and numeric ids fill
	 * only the id.
	 */
	public static News toNews(Object... ps) {
		Object object=ps[0];
		News news = null;
		if (object instanceof Intent) {
			Intent intent = (Intent) object;
			long id=intent.getLongExtra("id", 0);
			// A missing id extra defaults to 0, which passes; only a negative id gives null. Other
			// defaults are type 6, html 0 and back_to_news_index true.
			if(id>=0){		
				String title = intent.getStringExtra("title");
				Integer type = null;
				try {
					type = intent.getIntExtra("type", 6);
				} catch (Exception e) {
				}
				String url = null;
				try {
					url = intent.getStringExtra("url");
				} catch (Exception e) {
				}
				String icon = null;
				try {
					icon = intent.getStringExtra("icon");
				} catch (Exception e) {
				}
				Integer html = null;
				try {
					html = intent.getIntExtra("html", 0);
				} catch (Exception e) {
				}
				
				news = new News();
				news.setId(id);
				news.setHtml(html);
				news.setTitle(title);
				news.setType(type);
				news.setUrl(url);
				news.setIcon(icon);
				news.setBackToNewsIndex(intent.getBooleanExtra("back_to_news_index", true));
			}
		} else if(object instanceof News) {
			news=(News)object;
		}else if(object instanceof VideoInfo){
			VideoInfo video=(VideoInfo)object;
			news=new News();
			news.setId(video.getId());
			news.setTitle(video.getName());
		}else if(object instanceof Long){
			Long id=(Long)object;
			news=new News();
			news.setId(id);
		}else if(object instanceof Integer){
			Integer id=(Integer)object;
			news=new News();
			news.setId(id.longValue());
		}
		return news;
	}
}
