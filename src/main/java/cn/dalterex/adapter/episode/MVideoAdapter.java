/*
 * Adapter that shows MVideo names as button-like cells, in grid or list layout. It highlights the
 * entry whose id matches selectedId and shrinks cell height when there are many entries. The
 * setters for columns, view type and selected id do not refresh the view, so callers must refresh
 * it themselves.
 */
package cn.dalterex.adapter.episode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.MVideo;

import java.util.List;

public final class MVideoAdapter extends BaseAdapter {
	private Context context;
	private List<MVideo> videos;

	/**
	 * Only a positive id can be highlighted, and null means no selection.
	 */
	private Long selectedId = null;
	private Integer viewType = null;
	private int itemHeight = 0;
	/**
	 * -1 means the column count was never set, and it is treated like four or more columns.
	 */
	private int columns = -1;
	
	//构造方法
	public MVideoAdapter(final Context context, final List<MVideo> videos) {
		this.context = context;
		this.videos = videos;
		// The base cell height in pixels, taken from a dimension resource once at construction.
		this.itemHeight = (int)context.getResources().getDimension(R.dimen.my_favorite_button_default_height);
	}
	
	public void setColumns(final int columns) {
		this.columns = columns;
	}
	
	public void setViewType(Integer viewType) {
		this.viewType = viewType;
	}
	
	public void setSelectedId(final Long selectedId) {
		this.selectedId = selectedId;
	}
	
	public void setVideos(List<MVideo> videos) {
		this.videos = videos;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos==null?0:videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos==null?null:videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MVideoViewHolder viewHolder;
		if (convertView==null) {
			// The layout is fixed when a row is inflated, so a recycled view keeps its old layout
			// after viewType changes.
			if (viewType!=null&&viewType==3) {
				convertView = View.inflate(context, R.layout.mvideo_grid_item, null);
			} else {
				convertView = View.inflate(context, R.layout.mvideo_item, null);
			}
			convertView.setPadding(0, 0, 0, 0);
			viewHolder = new MVideoViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.videoName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MVideoViewHolder) convertView.getTag();
		}

		//避免异常
		if(position>=videos.size()) return null;//防止java.lang.IndexOutOfBoundsException
		final MVideo video = videos.get(position);
		if (video==null) return convertView;
		if (selectedId!=null&&selectedId>0&&selectedId.equals(video.getId())) {
			convertView.setBackgroundResource(R.drawable.btn_my_fav_bg_blue);
		} else {
			convertView.setBackgroundResource(R.drawable.btn_my_fav_bg);
		}
		// With 4 or more entries and columns unset or ≥4, height is itemHeight/3*2 using integer
		// division first. For example, 100 gives 33*2 = 66, while fewer entries or columns keep
		// the full 100.
		if (getCount()>=4) {
			//未设置列数或列数不少于4时降低高度
			if (columns==-1||columns>=4) {
				convertView.setMinimumHeight(itemHeight/3*2);
			} else {
				convertView.setMinimumHeight(itemHeight);
			}
		} else {
			convertView.setMinimumHeight(itemHeight);
		}
		viewHolder.nameView.setText(video.getName());
		return convertView;
	}

}
