/*
 * Callback that receives the News of a tapped NewsAdapter row or gallery.
 */
package cn.dalterex.adapter.list;

import cn.dalterex.bean.News;

public interface OnNewsClickListener {
	
	void onClick(News news);
	
}
