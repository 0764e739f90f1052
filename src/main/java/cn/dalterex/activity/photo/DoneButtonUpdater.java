/*
 * Keeps the done button in step with the selection. It is the image adapter's listener, and it
 * enables the button with the count, e.g. "完成(3)" for three paths, or disables it with plain "完成"
 * when none are chosen.
 */
package cn.dalterex.activity.photo;

import cn.dalterex.image.SelectionListener;

final class DoneButtonUpdater implements SelectionListener {
	final PicAlbumPhotosActivity activity;

	DoneButtonUpdater(PicAlbumPhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelectionChanged() {
		// 如果选中的图片数量不为空则启用完成按钮
		if (this.activity.selectedPaths.size() > 0) {
			this.activity.doneButton.setEnabled(true);
			this.activity.doneButton.setText("完成("
					+ this.activity.selectedPaths.size() + ")");
		} else {
			this.activity.doneButton.setEnabled(false);
			this.activity.doneButton.setText("完成");
		}
	}
}
