/*
 * Supplies gallery cells that each load one image URL as a small bitmap into an ImageView. Cell
 * width depends on the screen width. An optional prefix is joined in front of each URL before
 * loading. NewsAdapter and NewsListAdapter build one of these for each gallery row they bind, from
 * the item's split icon URLs.
 */
package cn.dalterex.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.dalterex.R;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;

public final class ImageGalleryAdapter extends BaseAdapter {
	
	private Context context;
	private String[] urls;
	/**
	 * When null, URLs are loaded exactly as given; otherwise the prefix is prepended, e.g. prefix
	 * "p/" with "a.jpg" loads "p/a.jpg".
	 */
	private String urlPrefix;
	
	public ImageGalleryAdapter(Context context, String[] urls) {
		this.context = context;
		this.urls = urls;
	}
	
	public ImageGalleryAdapter(Context context, String[] urls, String urlPrefix) {
		this.context = context;
		this.urls = urls;
		this.urlPrefix = urlPrefix;
	}
	
	public final int getCount() {
		// A null array yields an empty gallery rather than an error.
		return urls == null ? 0 : urls.length;
	}

	public final Object getItem(int position) {
		return urls == null ? null : urls[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_gallery_item, null);
			// Cell width steps with screen width: 320 or less gives 100, below 540 gives 125,
			// below 720 gives 150, and 720 or more gives 175. For example, a 480-wide screen gets
			// 125. Height fills the gallery.
			int w = AppNavigator.getScreenWidth();
			if(w <= 320) {
				convertView.setLayoutParams(new Gallery.LayoutParams(100, ViewGroup.LayoutParams.FILL_PARENT));
			}
			else if(w < 540) {
				convertView.setLayoutParams(new Gallery.LayoutParams(125, ViewGroup.LayoutParams.FILL_PARENT));
			}
			else if(w < 720) {
				convertView.setLayoutParams(new Gallery.LayoutParams(150, ViewGroup.LayoutParams.FILL_PARENT));
			}
			else {
				convertView.setLayoutParams(new Gallery.LayoutParams(175, ViewGroup.LayoutParams.FILL_PARENT));
			}
			convertView.setPadding(0, 0, 0, 0);
		}
		
		// Positions past the end of the array leave the cell as it is, and so do null entries.
		if(position < urls.length) {
			String url = urls[position];
			if(url != null) {
				ImageView image = (ImageView) convertView.findViewById(R.id.icon);
				Integer cached = (Integer)image.getTag(R.id.list_img);
				// Loading starts only when the ImageView carries no list_img tag; afterwards the
				// marker 1 is stored on the cell view.
				if(cached == null) {
					if(urlPrefix == null) {
						BitmapHelper.displaySmall(url, image);
					}
					else {
						BitmapHelper.displaySmall(urlPrefix + url, image);
					}
					convertView.setTag(R.id.list_img, 1);
				}
			}
		}
		
		return convertView;
	}
}
