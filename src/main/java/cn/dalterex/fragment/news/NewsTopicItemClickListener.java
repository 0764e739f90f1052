/*
 * List-item click handler for the news topic fragment. It turns the clicked position into a News
 * item through the fragment's adapter and passes that item to the fragment's onClick.
 */
package cn.dalterex.fragment.news;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.bean.News;

final class NewsTopicItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
  final NewsTopicFragment fragment;

  NewsTopicItemClickListener(NewsTopicFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    News news = fragment.adapter.getNews(position);
    fragment.onClick(news);
  }
}
