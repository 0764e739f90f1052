/*
 * Opens a tapped topic by passing it with the fixed code 90011 to AppNavigator.navigateTo; a topic
 * whose id is null is ignored.
 */
package cn.dalterex.adapter.list2;

import android.view.View;

import cn.dalterex.bean.UgcTopic;
import cn.dalterex.utils.AppNavigator;

final class TopicClickListener
  implements View.OnClickListener
{
  final TopicListAdapter adapter;
  private final UgcTopic topic;

  TopicClickListener(TopicListAdapter adapter, UgcTopic topic)
  {
    this.adapter = adapter;
    this.topic = topic;
  }

  @Override
  public final void onClick(View view)
  {
    if (topic.getId() != null)
      AppNavigator.navigateTo(90011, topic);
  }
}
