/*
 * Shows a list of VideoInfo rows with title, thumbnail, subtitle, time and a control button.
 * setVideos replaces the list and appendVideos adds a page to it. getView binds each row, choosing
 * between a remark layout and a source-and-time layout. It sends row taps to HomeItemClickListener
 * and button taps to VideoTypeClickListener.
 */
package cn.dalterex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.callback.VideoInfoListener;
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

public final class VideoListAdapter extends ArrayAdapter {
	
	private String sourceLabel;
	private String timeLabel;
	
	private List<VideoInfo> videos;
	VideoInfoListener listener;
	Context context;
	
	public VideoListAdapter(Context context,List<VideoInfo> videos)
	{
		super(context,0,videos);
		this.videos=videos;
		this.context=context;
		
		// Both fields are always null on a new instance, so both labels are set here: the source
		// prefix from resources and a fixed time prefix.
		if(sourceLabel==null)
		{
			sourceLabel=context.getResources().getString(R.string.news_source);
		}
		if(timeLabel==null)
		{
			timeLabel="收藏时间:";
		}
	}
	
	public final void setListener(VideoInfoListener listener)
	{
		this.listener=listener;
	}
	
	/**
	 * 设置视频列表
	 * @param videos
	 */
	public final void setVideos(List<VideoInfo> videos)
	{
		this.videos=videos;
		notifyDataSetChanged();
	}
	
	/**
	 * 追加视频列表
	 * @param videos
	 */
	public final void appendVideos(List<VideoInfo> videos)
	{
		if(videos==null||videos.size()==0)
		{
			return;
		}
		// An empty current list is replaced by the incoming list itself; otherwise items are added
		// in place without a duplicate check.
		if(this.videos==null||this.videos.size()==0)
		{
			this.videos=videos;
		}else
		{
			this.videos.addAll(videos);
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return videos==null?0:videos.size();
	}

	@Override
	public final Object getItem(int position) {
		return videos==null?null:videos.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A position past the end returns the recycled view unbound, or null if there is none.
		if (position < videos.size())
		{
		  VideoInfo newsInfo = videos.get(position);
		  VideoRowHolder rowHolder;
		  if (convertView == null)
		  {// 如果当前列表条目没有缓存数据，则新建并绑定数据
			 convertView = View.inflate(context, R.layout.video_list_item, null);
			 TextView title = (TextView)convertView.findViewById(R.id.text_title);
			 TextView time = (TextView)convertView.findViewById(R.id.text_time);
			 TextView source =(TextView)convertView.findViewById(R.id.text_source);
			 ImageView thumb = (ImageView)convertView.findViewById(R.id.video_thumb);
			 Button button=(Button)convertView.findViewById(R.id.btn_control);
			 rowHolder = new VideoRowHolder();
			 rowHolder.title = title;
			 rowHolder.time=time;
			 rowHolder.subtitle = source;
			 rowHolder.image = thumb;
			 rowHolder.button=button;
			 convertView.setTag(rowHolder);
		  }else
		  {
		    rowHolder = (VideoRowHolder)convertView.getTag();
		  }
		 
		  int rodType=newsInfo.getType();
		  rowHolder.title.setText(newsInfo.getName());
		  String remark=newsInfo.getRemark();
		  // A non-empty remark takes the place of the source line and hides both the time and the
		  // button.
		  if(remark!=null&&remark.length()>0){
			  rowHolder.button.setVisibility(View.GONE);
			  rowHolder.time.setVisibility(View.GONE);
			  rowHolder.subtitle.setText(remark);
		  }else{
			  // The button shows for types below 6 and for type 3202; e.g. type 5 shows it and
			  // type 7 hides it.
			  if(rodType>=6 && rodType!=3202){
				  rowHolder.button.setVisibility(View.GONE);
			  }else{
				  rowHolder.button.setVisibility(View.VISIBLE);
			  }
			  rowHolder.time.setVisibility(View.VISIBLE);
			  rowHolder.time.setText(this.timeLabel+newsInfo.getCreateTime());
			  String source = newsInfo.getSource();
			  if(source == null || source.length() == 0){
				  source = YunNanTV.appName;
			  }
			  rowHolder.subtitle.setText(this.sourceLabel+source);
		  }
		  
		  
		  convertView.setOnClickListener(new HomeItemClickListener(this,newsInfo));
		  rowHolder.button.setOnClickListener(new VideoTypeClickListener(this,newsInfo));
		  
		  String imgUrl = newsInfo.getIcon();
		  if(imgUrl != null){
			  // Only the part before the first ';' is used, e.g. "a.jpg;b.jpg" gives "a.jpg"; a
			  // ';' at index 0 is left as it is.
			  int pos=imgUrl.indexOf(";");
			  if(pos>0){
				  imgUrl=imgUrl.substring(0, pos);
			  }
		  }
		   // The tag is reset on every bind, even to null, so a recycled row never keeps the
		   // previous row's URL.
		   rowHolder.image.setTag(imgUrl);
		  if (imgUrl != null && imgUrl.length() != 0)
		  {
		    BitmapHelper.displaySmall(imgUrl, rowHolder.image);
		  }else
		  {
		    rowHolder.image.setImageResource(R.drawable.hn_default_img);
		  }
		}
		return convertView;
	}

}
