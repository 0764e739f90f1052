/*
 * Shows channel videos as buttons and highlights the one whose id equals the selected id. Taps go
 * through VideoClickListener to the registered ItemClickListener.
 */
package cn.dalterex.adapter.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import cn.dalterex.R;
import cn.dalterex.bean.VideoInfo;

import java.util.List;

public final class LiveChannelAdapter extends ArrayAdapter {

	private List<VideoInfo> videos;
	private Context context;
	/**
	 * Zero when nothing is selected; setSelectedId stores null as 0.
	 */
	private long selectedId=0;
	/**
	 * Resolved once from cm_select_color in the constructor.
	 */
	private int highlightColor=0;
	ItemClickListener selectionListener;

	public LiveChannelAdapter(Context context, List<VideoInfo> videos) {
		super(context, 0, videos);
		this.videos = videos;
		this.context = context;
		highlightColor=context.getResources().getColor(R.color.cm_select_color);
	}

	public final void setOnItemSelectedListener(ItemClickListener listener)
	{
		this.selectionListener=listener;
	}
	
	public final void setSelectedId(Long id)
	{
		if(id==null)
		{
			selectedId=0;
		}
		else
		{
			this.selectedId=id;
		}
	}
	
	@Override
	public int getCount() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos == null ? null : videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < videos.size()) {
			VideoInfo video = videos.get(position);
			if (convertView == null) 
			{
				// The inflated root must be a Button, because the row text is set by casting the
				// whole view.
				convertView = View.inflate(context, R.layout.adapter_channel,null);
			}
			// Both branches set a background so a recycled row never keeps an old highlight.
			if(video.getId()==selectedId)
			{
				convertView.setBackgroundColor(highlightColor);
			}
			else
			{
				convertView.setBackgroundResource(R.drawable.cm_button_normal);
			}
			((Button)convertView).setText(video.getName());
			// A handler is attached only if a listener was set before this row was bound, so
			// setting one later affects only rows bound afterwards.
			if(selectionListener!=null)
			{
				convertView.setOnClickListener(new VideoClickListener(this, video));
			}
		}
		return convertView;
	}

}
