/*
 * Adapter that feeds Movie rows, each with cover, name, subtitle, score and a fee badge, into a
 * list view. Callers may replace the list with setMovies or extend it with appendMovies, and both
 * refresh the view. getView reuses rows through a DetailViewHolder stored as the view tag.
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

public final class DetailMovieAdapter extends BaseAdapter {
	private Context context;
	private List<Movie> movies;

	public DetailMovieAdapter(final Context context, final List<Movie> movies) {
		this.context = context;
		this.movies = movies;
	}
	
	/**
	 * 要求数据列表尺寸>position的值
	 */
	public Movie getMovie(int position_) {
		// A null list gives null, but a position at or past the list size throws
		// IndexOutOfBoundsException from List.get.
		return movies  == null ? null : movies.get(position_);
	}
	
	public void setMovies(List<Movie> movies) {
		this.movies = movies;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Null or empty input is ignored and no refresh fires. When the current list is null or empty,
	 * the incoming list object itself is adopted, so later appends add into that same
	 * caller-supplied list.
	 */
	public void appendMovies(List<Movie> movies) {
		if (movies != null && movies.size() != 0) {
			if (this.movies != null && this.movies.size() != 0) {
				this.movies.addAll(movies);
			} else {
				this.movies = movies;
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return movies==null?0:movies.size();
	}

	@Override
	public Object getItem(int position) {
		return getMovie(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null list or a null entry yields no row view at all, not an empty row.
		if (movies==null) return null;
		final Movie movie = movies.get(position);
		if (movie==null) return null;

		DetailViewHolder viewHolder;
		// Views are looked up only when a row is first inflated, and recycled rows fetch them back
		// from the tag.
		if (convertView==null) {
			viewHolder = new DetailViewHolder();
			convertView = View.inflate(context, R.layout.detail_movie_item, null);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.cover);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.title);
			// The view with id root serves as the fee badge, shown only for a positive fee.
			viewHolder.feeBadge = convertView.findViewById(R.id.root);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
			viewHolder.scoreView = (TextView) convertView.findViewById(R.id.score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DetailViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(movie.getName());
		// Subtitle and score are forced visible on every bind, so a recycled row never keeps a
		// hidden state.
		viewHolder.subtitleView.setVisibility(View.VISIBLE);
		viewHolder.scoreView.setVisibility(View.VISIBLE);
		viewHolder.subtitleView.setText(movie.getTitle());
		viewHolder.scoreView.setText(movie.getScore()+"");
		// Badge and cover are only set when the id is non-null. Otherwise a recycled row keeps the
		// previous movie's badge and cover.
		if (movie.getId()!=null) {
			if (movie.getFee()!=null&&movie.getFee()>0) {
				viewHolder.feeBadge.setVisibility(View.VISIBLE);
			} else {
				viewHolder.feeBadge.setVisibility(View.GONE);
			}
			String icon = movie.getIcon();
			// A blank or whitespace-only icon URL shows the default icon instead of loading an
			// image.
			if (icon!=null&&icon.trim().length()>0) {
				BitmapHelper.displaySized(icon, viewHolder.cover, R.drawable.app_small_default_icon);
			} else {
				viewHolder.cover.setImageResource(R.drawable.app_small_default_icon);
			}
		} 
		return convertView;
	}
}
