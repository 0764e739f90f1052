/*
 * Lists a channel's videos as cards with a thumbnail, name, publish time, source and play button.
 * The adapter's own list backs count and lookup; setVideos replaces it and addVideos extends it,
 * each followed by a redraw. Each bind attaches three new listeners carrying that row's VideoInfo.
 * Card and button taps go to VideoCardClickListener and VideoButtonClickListener. The thumbnail
 * goes to VideoThumbClickListener together with the type read at bind time.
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
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

/**
 * 频道下视频列表
 */
public final class VideoAdapter extends ArrayAdapter {

    private Context context;
    private List<VideoInfo> videos;
    /**
     * Label text placed before the source and time values, loaded from string resources.
     */
    private String sourcePrefix;
    private String timePrefix;
    public VideoAdapter(Context context, List<VideoInfo> videos) {
        super(context, 0, videos);
        this.videos = videos;
        this.context = context;
        // Both fields are still null in the constructor, so both resource lookups run on every
        // construction.
        if (this.sourcePrefix == null) {
            sourcePrefix = context.getResources().getString(R.string.video_source);
        }
        if (this.timePrefix == null) {
            timePrefix = context.getResources().getString(R.string.video_time);
        }
    }

    public final void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }
    
    /**
     * 添加更多视频
     */
    public final void addVideos(List<VideoInfo> videos) {
        if (videos == null || videos.size() == 0) {
            return;
        }

        // With nothing loaded yet, the new page is adopted as the list by reference. Otherwise it
        // is appended in place.
        if (this.videos == null || this.videos.size() == 0) {
            this.videos = videos;
        } else {
            this.videos.addAll(videos);
        }
        notifyDataSetChanged();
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
        // A position past the end returns the recycled view as it is.
        if (position >= videos.size()) {
            return convertView;
        }
        VideoInfo info = videos.get(position);
        VideoItemHolder holder;
        // A fresh card looks up its five views once and caches them in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_card_view,
                    null);
            TextView title = (TextView) convertView.findViewById(R.id.video_name);
            TextView time = (TextView) convertView.findViewById(R.id.video_time);
            TextView source = (TextView) convertView.findViewById(R.id.video_source);
            ImageView image = (ImageView) convertView.findViewById(R.id.video_thumb);
            Button button = (Button) convertView.findViewById(R.id.video_btn);
            holder = new VideoItemHolder();
            holder.title = title;
            holder.time = time;
            holder.source = source;
            holder.image = image;
            holder.button = button;
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind because a recycled card may have held a different
        // video.
        convertView.setOnClickListener(new VideoCardClickListener(this, info));
        
        holder.button.setOnClickListener(new VideoButtonClickListener(this, info));
        
        int type = info.getType();
        // The button is reset to the play background with empty text whatever the type.
        holder.button.setBackgroundResource(R.drawable.play);
        holder.button.setText("");
        holder.image.setOnClickListener(new VideoThumbClickListener(this, type, info));
        
        holder.title.setText(info.getName());
        // The create time is appended after the prefix exactly as given, with no formatting.
        holder.time.setText(timePrefix + info.getCreateTime()); // 发布时间
        String source = info.getSource();
        // A null or empty source falls back to the app name constant.
        if (source == null || source.length() == 0) {
            source = YunNanTV.appName;
        }
        holder.source.setText(sourcePrefix + source);
        String iconUrl = info.getIcon();
        holder.image.setTag(iconUrl);
        // A null or empty URL shows the default icon. Otherwise BitmapHelper.displaySmall loads
        // the image into the view.
        if (iconUrl == null  || iconUrl.length() == 0) {
            holder.image.setImageResource(R.drawable.default_icon);
        } else {
            BitmapHelper.displaySmall(iconUrl, holder.image);
        }
        return convertView;
    }
}
