/*
 * Backs an image or video picker grid. In mode 0 each photo loads asynchronously through
 * ImageLoader; other modes build a video thumbnail on the calling thread and cache it. Selection
 * is kept by path in the selected list. getView reads that list to draw the check mark and border,
 * and ItemClickListener edits it on each tap through this adapter's package-visible fields.
 */
package cn.dalterex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.dalterex.R;
import cn.dalterex.utils.ImageFileUtils;

import java.util.List;

public final class ImageAdapter extends BaseAdapter {
	Context context;
	List<ImageItem> images;
	/**
	 * Paths of chosen items; must be a non-null list before any tap, since ItemClickListener reads
	 * and changes it directly.
	 */
	List<String> selected;
	SelectionListener listener = null;
	Bitmap defaultBitmap = null;

	private int mode = 0;
	/**
	 * Upper bound on the size of selected; with 1, a tap on a new item replaces the current
	 * choice.
	 */
	int maxSelect = 1;

	private ImageLoader loader = null;

	/**
	 * Set to true by ItemClickListener only around its notifyDataSetChanged call.
	 */
	boolean notifying = false;// 是否通知更新

	Handler handler;

	LoadCallback callback = new ImageLoadCallback(this);

	public ImageAdapter(Context context, List<ImageItem> images, Handler mHandler) {
		this.context = context;
		this.images = images;
		loader = ImageLoader.getInstance();
		handler = mHandler;
		defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.pz_morentu);
	}

	/**
	 * 设置允许选择最大值
	 * 
	 * @param max
	 *            最大可选数量
	 */
	public final void setMaxSelect(int max) {
		maxSelect = max;
	}

	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public final void setSelected(List<String> selected) {
		this.selected = selected;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public final int getCount() {
		return images != null ? images.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageViewHolder(this);
			convertView = View.inflate(context, R.layout.image_item, null);

			holder.image = (ImageView) convertView
					.findViewById(R.id.media_folder_item_image);
			holder.check = (ImageView) convertView
					.findViewById(R.id.media_folder_item_badge);

			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		ImageItem image = images.get(position);
		// Tagged before loading so the callback applies only the bitmap for this path.
		holder.image.setTag(image.path);

		if (mode == 0) {
			loader.display(holder.image, image.path, callback);
		} else {
			Bitmap bitmap = loader.getCachedBitmap(image.path);

			if (bitmap == null) {
				// Runs on the calling thread; a built thumbnail is cached so later rebinds skip
				// it, while a failed one is retried and shows the default picture each time.
				bitmap = ImageFileUtils.createVideoThumbnail(image.path);
				if (bitmap != null) {
					loader.putCache(image.path, bitmap);
				}
			}

			if (bitmap == null) {
				holder.image.setImageResource(R.drawable.pz_defaultpic);
			} else {
				holder.image.setImageBitmap(bitmap);
			}
		}

		// The flag is recomputed from the selected list on every bind, so a row recycled from a
		// selected item does not keep its mark.
		image.selected = false;

		// 判断是否被选且放置选择角标
		if (selected != null && selected.size() > 0) {
			for (String path : selected) {
				if (path != null && path.length() > 0 && path.equals(image.path)) {
					holder.check.setImageResource(R.drawable.pz_img_check);
					convertView.setBackgroundResource(R.drawable.background_sqaure_light_border);
					image.selected = true;
					break;
				}
			}
		}

		if (!image.selected) {
			holder.check.setImageDrawable(null);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_212));
		}

		// A new listener per bind captures this row's position, item, holder and view, so a tap
		// acts on the item currently shown.
		holder.image.setOnClickListener(new ItemClickListener(this, position, image, holder, convertView));
		
		return convertView;
	}

}
