/*
 * Acts only for type 2 videos that have an id, navigating to destination 90008 with the video; a
 * click on any other type does nothing.
 */
package cn.dalterex.adapter;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;

final class VideoCollectClickListener
  implements View.OnClickListener
{
  final SearchResultAdapter adapter;
  private final int type;
  private final VideoInfo video;

  VideoCollectClickListener(SearchResultAdapter adapter, int type, VideoInfo video)
  {
    this.adapter = adapter;
    this.type = type;
    this.video = video;
  }

  @Override
  public final void onClick(View arg0)
  {
    if (this.type == 2) {
      if (this.video.getId() != null)
        AppNavigator.navigateTo(90008, this.video);
    }
  }
}
