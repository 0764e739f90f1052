/*
 * Click handler for an image in the image-show fragment. If the fragment's current image is an
 * advertisement, it opens through AppNavigator. Otherwise it starts ImageActivity and passes the
 * URL captured at construction as the "img" extra.
 */
package cn.dalterex.fragment.news;

import android.content.Intent;
import android.view.View;

import cn.dalterex.activity.ImageActivity;
import cn.dalterex.utils.AppNavigator;

final class ImageShowClickListener implements View.OnClickListener {
	final ImageShowFragment fragment;
	private final String imageUrl;

	ImageShowClickListener(ImageShowFragment fragment, String url) {
		super();
		this.fragment = fragment;
		this.imageUrl = url;
	}

	public final void onClick(View v) {
		if (fragment.image.isIsad()) {
			AppNavigator.openAdvertise(fragment.image);
			return;
		}
		Intent intent = new Intent(fragment.getContext(), ImageActivity.class);
		intent.putExtra("img", this.imageUrl);
		fragment.startActivity(intent);
	}
}
