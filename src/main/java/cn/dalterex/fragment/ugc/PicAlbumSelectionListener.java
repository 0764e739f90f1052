/*
 * Keeps the confirm button in step with the selection count. While photos are picked it is enabled
 * and shows the count, for example 完成(3) for three picks. With none it is disabled and shows the
 * bare label.
 */
package cn.dalterex.fragment.ugc;

import cn.dalterex.image.SelectionListener;

final class PicAlbumSelectionListener implements SelectionListener{

	final PicAlbumPhotosFragment fragment;
	PicAlbumSelectionListener(PicAlbumPhotosFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSelectionChanged() {
		if(fragment.selectedPhotos.size()>0) {
			fragment.confirmButton.setEnabled(true);
			fragment.confirmButton.setText("完成("+fragment.selectedPhotos.size()+")");
		} else {
			fragment.confirmButton.setEnabled(false);
			fragment.confirmButton.setText("完成");
		}
	}
}
