/*
 * Binds one video and a type to a click and passes both to SearchResultAdapter.startByType,
 * ignoring the flag it returns, which VideoPlayClickListener uses for a fallback.
 */
package cn.dalterex.adapter;

import android.view.View;

import cn.dalterex.bean.VideoInfo;

final class VideoActionClickListener implements View.OnClickListener
{
  final SearchResultAdapter adapter;
  private final int type;
  private final VideoInfo video;

  VideoActionClickListener(SearchResultAdapter adapter, int type, VideoInfo video)
  {
    this.adapter = adapter;
    this.type = type;
    this.video = video;
  }

  @Override
  public final void onClick(View arg0) {
    SearchResultAdapter.startByType(this.adapter, this.type, this.video);
  }
}
