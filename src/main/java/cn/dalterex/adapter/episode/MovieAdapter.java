/*
 * Adapter that binds Movie entries to rows showing only cover, name and fee badge. It reads a list
 * supplied at construction that is never replaced afterwards. getView recycles rows through a
 * MovieViewHolder kept as the view tag.
 */
package cn.dalterex.adapter.episode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.Movie;
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

public final class MovieAdapter extends BaseAdapter {
	private Context context;
	private List<Movie> movies;

	//构造方法
	public MovieAdapter(final Context context, final List<Movie> movies) {
		this.context = context;
		this.movies = movies;
	}

	@Override
	public int getCount() {
		return movies==null?0:movies.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions out of range throw from List.get, and a null list gives null.
		return movies==null?null:movies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null list or a null entry makes getView return null instead of a row.
		if (movies==null) return null;
		final Movie movie = movies.get(position);
		if (movie==null) return null;

		MovieViewHolder viewHolder;
		if (convertView==null) {
			viewHolder = new MovieViewHolder();
			convertView = View.inflate(context, R.layout.movie_item, null);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.cover);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			// The root view acts as the fee badge, visible only for a positive fee.
			viewHolder.feeBadge = convertView.findViewById(R.id.root);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MovieViewHolder) convertView.getTag();
		}
		viewHolder.titleView.setText(movie.getName());
		// With a null id the badge and cover are left as the recycled row had them, and only the
		// name changes.
		if (movie.getId()!=null) {
			if (movie.getFee()!=null&&movie.getFee()>0) {
				viewHolder.feeBadge.setVisibility(View.VISIBLE);
			} else {
				viewHolder.feeBadge.setVisibility(View.GONE);
			}
			String icon = movie.getIcon();
			// Blank icon strings fall back to the default drawable, and others load through
			// BitmapHelper.displaySized.
			if (icon!=null&&icon.trim().length()>0) {
				BitmapHelper.displaySized(icon, viewHolder.cover, R.drawable.app_small_default_icon);
			} else {
				viewHolder.cover.setImageResource(R.drawable.app_small_default_icon);
			}
		} 
		return convertView;
	}
}
