/*
 * Callback that receives the News of a tapped NewsListAdapter row or gallery.
 */
package cn.dalterex.adapter.list;

import cn.dalterex.bean.News;

public interface OnNewsListClickListener {
	void onClick(News news);
}
