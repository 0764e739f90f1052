/*
 * Handles a selection in the fragment's columns list. An entry without an id shows a please-wait
 * toast; any other entry goes to AppNavigator.navigateTo with code 90008.
 */
package cn.dalterex.fragment.video;

import cn.dalterex.bean.Video;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.widget.IndexSelectionListener;

final class VideoOpenListener 
		implements IndexSelectionListener {
	
	final VideoFragment fragment;
	
	VideoOpenListener(VideoFragment fr) {
		this.fragment = fr;
	}

	@Override
	public final void select(int position) {
		Video video = fragment.columns.get(position);
		if (video.getId() == null) {
			DialogUtils.showToast("正在加载，请稍等！");
		} else {
			AppNavigator.navigateTo(90008, video);
		}
	}
	
	
}
