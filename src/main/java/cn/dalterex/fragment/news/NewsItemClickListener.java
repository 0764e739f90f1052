/*
 * List-item click handler for the news fragment. It looks up the clicked position in the
 * fragment's adapter to get a News item and passes that item to the fragment's onClick.
 */
package cn.dalterex.fragment.news;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.bean.News;

final class NewsItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
  final NewsFragment fragment;

  NewsItemClickListener(NewsFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    News news = fragment.adapter.getNews(position);
    fragment.onClick(news);
  }
}
