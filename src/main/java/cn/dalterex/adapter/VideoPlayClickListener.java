/*
 * Tries SearchResultAdapter.startByType first, and only when that returns false does it route by
 * type. Types 2 and 5 go to destination 90008, 3201 goes to 90013, and any other type calls
 * IntentRouter.startVideo with true.
 */
package cn.dalterex.adapter;

import android.view.View;

import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.IntentRouter;

final class VideoPlayClickListener
  implements View.OnClickListener
{
  final SearchResultAdapter adapter;
  private final int type;
  private final VideoInfo video;

  VideoPlayClickListener(SearchResultAdapter adapter, int type, VideoInfo video)
  {
    this.adapter = adapter;
    this.type = type;
    this.video = video;
  }

  @Override
  public final void onClick(View view)
  {
    if (!SearchResultAdapter.startByType(this.adapter, this.type, this.video))
    {
      if (this.type == 2)
      {
        AppNavigator.navigateTo(90008, this.video);
      }
      else if (this.type == 5)
      {
        AppNavigator.navigateTo(90008, this.video);
      }
      else if (this.type == 3201)
      {
        AppNavigator.navigateTo(90013, this.video);
      }
      else if (this.type != 2)
      {
        IntentRouter.startVideo(this.video, true);
      }
    }
  }
}
