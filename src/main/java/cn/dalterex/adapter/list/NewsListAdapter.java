/*
 * Binds News items to rows of an Android list in the same way as NewsAdapter, holding child views
 * in a NewsListViewHolder tag. Type 9 items become image galleries; all other items become text
 * rows with title, summary, relative time, badge and thumbnail. Taps and gallery selections reach
 * the listener field through NewsListItemClickListener and NewsListGalleryClickListener, which
 * read it when the event fires. setNews replaces the list and addNews merges by id, and each then
 * notifies observers.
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

public final class NewsListAdapter extends BaseAdapter {
	
	private Context context;
	private List<News> news;
	private int galleryWidth;
	
	/**
	 * Read by the click listener classes at event time; when it is null, taps do nothing.
	 */
	OnNewsListClickListener listener;
	
	public NewsListAdapter(Context context,List<News> news) {
		this.context = context;
		this.news = news;
		// Pixel size for the current density, truncated to int, passed to every gallery this
		// adapter binds.
		this.galleryWidth = (int)context.getResources().getDimension(R.dimen.width_320_dip);
	}
	
	/**
	 * Adds each l2 item whose id equals no id among the entries present before the call, using a
	 * nested scan over long values. Items inside l2 are not compared with one another. Example:
	 * existing ids [5] and l2 ids [5,6] give [5,6].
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
	
	public final void setOnNewsClickListener(OnNewsListClickListener l) {
		listener = l;
	}
	
	/**
	 * Stores the given list by reference; null makes the adapter report zero rows.
	 */
	public final void setNews(List<News> news) {
		this.news = news;
		notifyDataSetChanged();
	}
	
	/**
	 * Empty or null input changes nothing. An empty adapter adopts the caller's list directly, so
	 * that list grows on later merges; otherwise new ids are appended.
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
		// Ids are positions, not News ids.
		return arg0;
	}

	public final View getView(final int position, View itemView, ViewGroup parent) {
		View view = itemView;
		final News item = news.get(position);
		if (item == null) {
			view = null;
		} else {
			// A recycled view yields its stored holder; a new view gets a blank holder that is
			// filled after inflation below.
			NewsListViewHolder holder = getViewHolder(view);
			if(view == null) {
				// Inflates the row layout from a raw resource id rather than through R.layout.
				view = View.inflate(context, 2130903149, null);
				holder.image = (ImageView) view.findViewById(R.id.icon);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.remark = (TextView) view.findViewById(R.id.summary);
				holder.typeIcon = (ImageView) view.findViewById(R.id.type);
				holder.galleryTitle = (TextView) view.findViewById(R.id.gallery_title);
				holder.gallery = (MyGallery) view.findViewById(R.id.gallery);
				view.setTag(holder);
			}
			// A fresh click listener on each bind ties the row to the item currently at this
			// position.
			view.setOnClickListener(new NewsListItemClickListener(this, item));
			
			Integer type = item.getType();
			// Type 9 rows show only the gallery title and gallery; the other parts, including the
			// time's parent, are hidden.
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
					String[] urls = 
						icons.indexOf(";") == -1 ? new String[] {icons} : icons.split(";");
					holder.galleryTitle.setVisibility(View.VISIBLE);
					holder.gallery.setVisibility(View.VISIBLE);
					ImageGalleryAdapter adapter = new ImageGalleryAdapter(context, urls);
					holder.gallery.setAdapter(adapter);
					holder.gallery.setGalleryWidth(galleryWidth);
					holder.gallery.setOnIndexSelectionListener(new NewsListGalleryClickListener(this, item));
					holder.gallery.refresh();
				}
			}
			else {
				// Gallery-only views are hidden and text views shown again, so a recycled gallery
				// row draws correctly as text.
				holder.galleryTitle.setVisibility(View.GONE);
				holder.gallery.setVisibility(View.GONE);
				holder.title.setVisibility(View.VISIBLE);
				holder.remark.setVisibility(View.VISIBLE);
				holder.typeIcon.setVisibility(View.VISIBLE);
				((ViewGroup)holder.time.getParent()).setVisibility(View.VISIBLE);
				holder.title.setText(item.getTitle());
				
				// Items with a null id get only their title.
				if(item.getId() == null) 
					return view;
				
				// SET remark
				String summary = item.getRemark();
				// Null is treated as empty, so a missing or blank summary hides the remark view.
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
				
				// Type 7 uses the live badge and type 8 the play badge. Type 6 uses the gallery
				// badge when icons is non-blank. Other types hide it, and a null type also hides
				// the thumbnail.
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
				
				// An explicit icon is shown when present. Otherwise a null-type or type-6 item
				// shows icons if it is a single URL, and in every other case the image is hidden.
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
	 * When no view is passed a new holder is created for the row about to be inflated; otherwise
	 * the holder from setTag is returned.
	 */
	private NewsListViewHolder getViewHolder(View view) {
		NewsListViewHolder h = null;
		if(view == null) {
			h = new NewsListViewHolder();
		}
		else {
			h = (NewsListViewHolder)view.getTag();
		}
		return h;
	}
	
}
