/*
 * Click handler for an image in the news-show fragment. It opens ImageActivity with the URL
 * captured at construction as the "img" extra, and it does no advertisement check.
 */
package cn.dalterex.fragment.news;

import android.content.Intent;
import android.view.View;

import cn.dalterex.activity.ImageActivity;

final class NewsShowImageClickListener implements View.OnClickListener {
	final NewsShowFragment fragment;
	private final String imageUrl;

	NewsShowImageClickListener(NewsShowFragment fragment, String url) {
		super();
		this.fragment = fragment;
		this.imageUrl = url;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getContext(), ImageActivity.class);
		intent.putExtra("img", this.imageUrl);
		fragment.startActivity(intent);
	}
}
