/*
 * Lists a channel's live play times, each showing its time string and name. When push is enabled
 * in the app, each row also gets a check icon that shows whether its time is among the channel's
 * saved times. The saved times and the push flag are read once in the constructor, so later
 * changes show only in a new adapter. Taps go through PlayTimeClickListener to the registered
 * ItemClickListener.
 */
package cn.dalterex.adapter.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.LivePlayTime;
import cn.dalterex.dao.PlayTimesDao;
import cn.dalterex.utils.AppNavigator;

import java.util.List;

public final class LivePlayTimeAdapter extends ArrayAdapter
{
	private List<LivePlayTime> playTimes;
	private Context context;
	/**
	 * Comma-joined saved times from PlayTimesDao.queryHmList; null is treated as no time saved.
	 */
	private String selectedTimes;
	/**
	 * Taken from the app's push setting; false hides the icons and leaves taps unwired.
	 */
	private boolean canSelect=false;
	ItemClickListener selectionListener;
	
	public LivePlayTimeAdapter(Context context, List<LivePlayTime> playTimes,Long channelId)
	{
		super(context, 0, playTimes);
		this.playTimes=playTimes;
		this.context=context;
		canSelect=AppNavigator.getApp().isPushEnabled();
		selectedTimes=PlayTimesDao.queryHmList(channelId);
	}
	
	public final void setOnItemSelectedListener(ItemClickListener listener)
	{
		this.selectionListener=listener;
	}
	
	@Override
	public int getCount()
	{
		return playTimes==null?0:playTimes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return playTimes==null?null:playTimes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(position<playTimes.size())
		{
			LivePlayTime playTime=playTimes.get(position);
			PlayTimeViewHolder holder=null;
			if(convertView==null)
			{
				convertView=View.inflate(context, R.layout.adapter_play_time, null);
				holder=new PlayTimeViewHolder();
				holder.timeText=(TextView)convertView.findViewById(R.id.txtName);
				holder.statusIcon=(ImageView)convertView.findViewById(R.id.imgStatus);
				convertView.setTag(holder);
			}
			else
			{
				holder=(PlayTimeViewHolder)convertView.getTag();
			}
			holder.timeText.setText(playTime.getTimeStr()+"  "+playTime.getName());
			if(canSelect)
			{
				holder.statusIcon.setVisibility(View.VISIBLE);
				// Wrapping the time in commas prevents partial matches, so the saved string needs
				// a comma at each end. Example: ",08:00,20:00," checks 08:00 but not 0:00.
				if(selectedTimes!=null&&selectedTimes.indexOf(","+playTime.getTimeStr()+",")!=-1)
				{
					holder.statusIcon.setImageResource(R.drawable.check_checked);
				}
				else
				{
					holder.statusIcon.setImageResource(R.drawable.check_unchecked);
				}
				// Taps are wired only for selectable rows, and only if a listener was set before
				// binding.
				if(selectionListener!=null)
				{
					convertView.setOnClickListener(new PlayTimeClickListener(this, playTime));
				}
			}
			else
			{
				holder.statusIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
