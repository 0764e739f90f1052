/*
 * Binds a list of News items to rows of an Android list, reusing inflated rows through a
 * NewsViewHolder kept as each view's tag. Each row is drawn either as an image gallery (type 9) or
 * as a text row with title, summary, relative time, type badge and thumbnail. Row taps and gallery
 * selections go through NewsItemClickListener and GalleryClickListener to the listener field,
 * which is read when the event fires. setNews replaces the data and addNews merges new items, both
 * then notifying observers to redraw.
 */
package cn.dalterex.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.News;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.widget.MyGallery;

import java.util.List;

public final class NewsAdapter extends BaseAdapter {
	
	private Context context;
	private List<News> news;
	private int galleryWidth;
	
	/**
	 * Package-visible so the click listener classes can read it at event time; while it is null,
	 * taps are ignored.
	 */
	OnNewsClickListener listener;
	
	public NewsAdapter(Context context, List<News> news) {
		this.context = context;
		this.news = news;
		// getDimension returns pixels for the current density, and the int cast drops any
		// fraction.
		this.galleryWidth = (int)context.getResources().getDimension(R.dimen.width_320_dip);
	}
	
	/**
	 * Appends each item of l2 whose id matches no entry that was in news before the call,
	 * comparing ids as long values in a nested scan. Because the scan stops at the original size,
	 * items within l2 are not checked against each other. Example: news ids [1,2] and l2 ids
	 * [2,3,3] give [1,2,3,3].
	 */
	private synchronized void appendUnique(List<News> l2) {
		if(news == null || l2 == null || l2.size() == 0) return;
		int l1_size = news.size();
		News  item = null;
		boolean isDup = false;
		int l2_size = l2.size();
		for(int ii = 0; ii < l2_size; ++ii) {
			item = l2.get(ii);
			isDup = false;
			for(int i = 0; i < l1_size; ++i) {
				News exist = news.get(i);
				if(item.getId().longValue() == exist.getId().longValue()) {
					isDup = true;
					break;
				}
			}
			if(!isDup) {
				news.add(item);
			}
		}
	}
	
	public final News getNews(int location) {
		return news == null ? null : news.get(location);
	}
	
	public final void setOnNewsClickListener(OnNewsClickListener l) {
		listener = l;
	}
	
	/**
	 * Keeps the caller's list itself, null included; with null, getCount returns 0.
	 */
	public final void setNews(List<News> news) {
		this.news = news;
		notifyDataSetChanged();
	}
	
	/**
	 * Null or empty input is ignored. When nothing is shown yet, the given list is adopted as is,
	 * so later appends also change the caller's list; otherwise items are merged by id.
	 */
	public final void addNews(List<News> news) {
		if(news != null && news.size() != 0) {
			if(this.news == null || this.news.size() == 0) {
				this.news = news;
			}
			else {
				appendUnique(news);
			}
			notifyDataSetChanged();
		}
	}

	public final int getCount() {
		return news == null ? 0 : news.size();
	}

	public final Object getItem(int arg0) {
		return getNews(arg0);
	}

	public final long getItemId(int arg0) {
		// Ids are positions, so they shift when items are inserted before them.
		return arg0;
	}

	public final View getView(final int position, View itemView, ViewGroup parent) {
		View view = itemView;
		final News item = news.get(position);
		if (item == null) {
			view = null;
		} else {
			// A recycled row brings its holder back through the tag. A new row gets an empty
			// holder that is filled right after inflating.
			NewsViewHolder holder = getViewHolder(view);
			if(view == null) {
				view = View.inflate(context, R.layout.list_news_item, null);
				holder.image = (ImageView) view.findViewById(R.id.icon);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.remark = (TextView) view.findViewById(R.id.summary);
				holder.typeIcon = (ImageView) view.findViewById(R.id.type);
				holder.galleryTitle = (TextView) view.findViewById(R.id.gallery_title);
				holder.gallery = (MyGallery) view.findViewById(R.id.gallery);
				view.setTag(holder);
			}
			// The click listener is replaced on every bind so it carries the item now at this
			// position.
			view.setOnClickListener(new NewsItemClickListener(this, item));
			
			Integer type = item.getType();
			// Type 9 marks a gallery row: the text views, badge, thumbnail and the time's parent
			// are hidden and the gallery is shown instead.
			boolean isGallery = (type != null && type.intValue() == 9);
			if(isGallery) {
				holder.image.setVisibility(View.GONE);
				holder.title.setVisibility(View.GONE);
				holder.remark.setVisibility(View.GONE);
				holder.typeIcon.setVisibility(View.GONE);
				((ViewGroup)holder.time.getParent()).setVisibility(View.GONE);
				holder.galleryTitle.setText(item.getTitle());
				
				String icons = item.getIcons();
				if(icons != null) {
					// icons holds one URL or several joined by ';'. For example, "a.jpg;b.jpg"
					// gives two cells and "a.jpg" gives one.
					String[] urls = 
						icons.indexOf(";") == -1 ? new String[] {icons} : icons.split(";");
					holder.galleryTitle.setVisibility(View.VISIBLE);
					holder.gallery.setVisibility(View.VISIBLE);
					ImageGalleryAdapter adapter = new ImageGalleryAdapter(context, urls);
					holder.gallery.setAdapter(adapter);
					holder.gallery.setGalleryWidth(galleryWidth);
					holder.gallery.setOnIndexSelectionListener(new GalleryClickListener(this, item));
					holder.gallery.refresh();
				}
			}
			else {
				// Text rows restore every visibility a gallery bind may have changed on a recycled
				// view.
				holder.galleryTitle.setVisibility(View.GONE);
				holder.gallery.setVisibility(View.GONE);
				holder.title.setVisibility(View.VISIBLE);
				holder.remark.setVisibility(View.VISIBLE);
				holder.typeIcon.setVisibility(View.VISIBLE);
				((ViewGroup)holder.time.getParent()).setVisibility(View.VISIBLE);
				holder.title.setText(item.getTitle());
				
				// Rows without an id stop here, once the title is set.
				if(item.getId() == null) 
					return view;
				
				// SET remark
				String summary = item.getRemark();
				// A null summary counts as empty, and a whitespace-only summary hides the remark
				// view.
				if (summary == null) {
					summary = "";
				}
				if(summary.trim().length() == 0) {
					holder.remark.setVisibility(View.GONE);
				}
				else {
					holder.remark.setVisibility(View.VISIBLE);
					holder.remark.setText(summary);
				}
				
				// SET time
				String timeAgo = AppNavigator.formatTimeAgo(item.getTime());
				holder.time.setText(timeAgo);
				
				// Badge choice: 7 shows the live icon and 8 the play icon. 6 shows the gallery
				// icon only when icons is non-blank. Any other type shows no badge, and a null
				// type also hides the thumbnail.
				if(type == null) {
					holder.typeIcon.setVisibility(View.GONE);
					holder.image.setVisibility(View.GONE);
				}
				else if(type.intValue() == 7) {
					holder.typeIcon.setVisibility(View.VISIBLE);
					holder.typeIcon.setImageResource(R.drawable.live);
				}
				else if(type.intValue() == 8) {
					holder.typeIcon.setVisibility(View.VISIBLE);
					holder.typeIcon.setImageResource(R.drawable.play);
				}
				else {
					holder.typeIcon.setVisibility(View.GONE);
					if(type.intValue() == 6) {
						String icons = item.getIcons();
						if(icons != null && icons.trim().length() > 0) {
							holder.typeIcon.setVisibility(View.VISIBLE);
							holder.typeIcon.setImageResource(R.drawable.gallery);
						}
					}
				}
				
				// Thumbnail: an explicit icon is used first. With none, a null-type or type-6 item
				// falls back to icons when it holds a single URL (no ';'); otherwise the image is
				// hidden.
				String icon = item.getIcon();
				if(icon == null) {
					if(type == null || type.intValue() == 6) {
						String icons = item.getIcons();
						if(icons != null && icons.indexOf(";") == -1) {
							holder.image.setVisibility(View.VISIBLE);
							BitmapHelper.displaySmall(icons, holder.image);
							return view;
						}
					}
					holder.image.setVisibility(View.GONE);
				}
				else {
					holder.image.setVisibility(View.VISIBLE);
					BitmapHelper.displaySmall(icon, holder.image);
				}
			}
		}
		return view;
	}
	
	/**
	 * A null view means a new row is about to be inflated, so a fresh holder is made; otherwise
	 * the holder stored by setTag is reused.
	 */
	private NewsViewHolder getViewHolder(View view) {
		NewsViewHolder h = null;
		if(view == null) {
			h = new NewsViewHolder();
		}
		else {
			h = (NewsViewHolder)view.getTag();
		}
		return h;
	}
}
