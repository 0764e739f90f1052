/*
 * Binds VideoInfo entries to item_tab_video rows with a name, a time, a source, an icon and a play
 * button, and keeps the child views in a VideoViewHolder on the view tag. The videos field drives
 * every accessor and is swapped or extended by setVideos and appendVideos. Each bind sets new row
 * and button listeners, both of which call IntentRouter.startVideo for the current video.
 */
package cn.dalterex.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

/**
 * 视频列表适配器
 */
public final class VideoListAdapter extends ArrayAdapter {
    /**
     * 上下文环境
     */
    private Context context;
    /**
     * 视频列表
     */
    private List<VideoInfo> videos;

    /**
     * 表示视频来源字样
     */
    private String sourceLabel;
    /**
     * 表示视频更新时间字样
     */
    private String timeLabel;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param videos  视频列表
     */
    public VideoListAdapter(Context context, List<VideoInfo> videos) {
        // The overridden accessors read the videos field, not the list that ArrayAdapter keeps.
        super(context, 0, videos);
        this.videos = videos;
        this.context = context;

        // The source and time labels are loaded from resources once and then put in front of the
        // values on each bind.
        if (sourceLabel == null) {
            sourceLabel = context.getResources().getString(R.string.video_item_source);
        }
        if (timeLabel == null) {
            timeLabel = context.getResources().getString(R.string.video_item_time);
        }
    }

    /**
     * 设置显示的视频列表
     *
     * @param videos 视频列表
     */
    public void setVideos(List<VideoInfo> videos) {
        // The new list is held by reference, and the redraw picks it up because getCount and
        // getView read this field.
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * 追加显示的视频列表
     *
     * @param videos 视频列表
     */
    public void appendVideos(List<VideoInfo> videos) {
        if (videos != null && videos.size() != 0) {
            // If the held list is null or empty, the caller's list object is adopted as it is.
            // Otherwise the items are added to the current list. A null or empty argument leaves
            // everything unchanged.
            if (this.videos == null || this.videos.size() == 0) {
                this.videos = videos;
            } else {
                this.videos.addAll(videos);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int index) {
        return videos == null ? null : videos.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        // An index past the end returns the passed view, which may be null.
        if (index >= videos.size()) {
            return v;
        }

        VideoInfo video = videos.get(index);

        VideoViewHolder holder;

        // Only a new row is inflated and has its five child views looked up. A recycled row gets
        // its holder back from the tag.
        if (null == v) {
            v = View.inflate(context, R.layout.item_tab_video, null);
            
    		TextView nameView = (TextView) v.findViewById(R.id.item_tab_video_name);
    		TextView timeView = (TextView) v.findViewById(R.id.item_tab_video_time);
    		TextView sourceView = (TextView) v.findViewById(R.id.item_tab_video_source);
    		ImageView iconView = (ImageView)  v.findViewById(R.id.item_tab_video_icon);
    		Button actionButton = (Button)  v.findViewById(R.id.item_tab_video_play);
    		
            holder = new VideoViewHolder();

            holder.nameView = nameView;
            holder.timeView = timeView;
            holder.sourceView = sourceView;
            holder.icon = iconView;
            holder.actionButton = actionButton;

    		v.setTag(holder);
        } else {
        	holder = (VideoViewHolder) v.getTag();
        }
        
        // 容器点击播放
        v.setOnClickListener(new VideoItemClickListener(video));

        // 按钮点击播放
        holder.actionButton.setOnClickListener(new VideoActionClickListener(video));
        // The play background and empty text are applied on each bind, so a recycled button always
        // looks the same.
        holder.actionButton.setBackgroundResource(R.drawable.ic_play);
        holder.actionButton.setText("");
        
        holder.nameView.setText(video.getName());
        // The labels are joined straight to the raw time and source values, and the source has no
        // fallback text.
        holder.timeView.setText(timeLabel + video.getCreateTime());
        holder.sourceView.setText(sourceLabel + video.getSource());

        // The icon view's tag records the URL that this recycled view is now bound to before
        // BitmapHelper loads the image.
        holder.icon.setTag(video.getIcon());
        BitmapHelper.displaySmall(video.getIcon(), holder.icon);

        return v;
    }
}
