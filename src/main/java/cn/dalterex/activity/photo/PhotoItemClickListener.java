/*
 * Handles a tap on a grid cell only by asking the image adapter to redraw, so every cell rebinds
 * against the current selection.
 */
package cn.dalterex.activity.photo;

import android.view.View;
import android.widget.AdapterView;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final PicAlbumPhotosActivity activity;

	PhotoItemClickListener(PicAlbumPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 通知适配器进行更新
		activity.adapter.notifyDataSetChanged();
	}
}
