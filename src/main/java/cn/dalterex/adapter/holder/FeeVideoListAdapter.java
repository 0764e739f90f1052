/*
 * Binds a list of VideoInfo objects to paid-video rows inflated from item_fee_video and caches
 * each row's child views in a FeeVideoViewHolder kept as the view tag. The videos field is the
 * single source for getCount, getItem and getView, so setVideos and appendVideos change what is
 * shown by swapping or growing that list and then calling notifyDataSetChanged. Every bind
 * attaches new row, button and poster listeners that hold the current VideoInfo, because a
 * recycled row may show a different video each time.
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
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

/**
 * 具有点击监听器的收费视频列表
 */
public final class FeeVideoListAdapter extends ArrayAdapter {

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
    public FeeVideoListAdapter(Context context, List<VideoInfo> videos) {
        // The list given to ArrayAdapter is not what drives the display, because every overridden
        // accessor below reads the videos field.
        super(context, 0, videos);
        this.videos = videos;
        this.context = context;

        // Both labels are resource strings loaded once here. getView then puts them in front of
        // the time and source values on every bind.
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
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * 追加显示的视频列表
     *
     * @param videos 视频列表
     */
    public void appendVideos(List<VideoInfo> videos) {
        // A null or empty argument does nothing and causes no refresh.
        if (videos != null && videos.size() != 0) {
            // When nothing is held yet, the caller's list object itself is adopted, so a later
            // append adds items to that same list. Otherwise the new items go on the end of the
            // current list.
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
        // A null list counts as zero rows, so the list view shows nothing, not an error.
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
        // An index past the end returns the passed view unchanged, which may be null.
        if (index >= videos.size()) {
            return v;
        }

        VideoInfo video = videos.get(index);

        FeeVideoViewHolder holder;
        // Only a new row is inflated and has its child lookups done. A recycled row gets back the
        // holder stored in its tag.
        if (null == v) {
            v = View.inflate(context, R.layout.item_fee_video, null);
            holder = new FeeVideoViewHolder();
            holder.name = (TextView) v.findViewById(R.id.item_tab_video_name);
            holder.time = (TextView) v.findViewById(R.id.item_tab_video_time);
            holder.source = (TextView) v.findViewById(R.id.item_tab_video_source);
            holder.poster = (ImageView) v.findViewById(R.id.item_tab_video_icon);
            holder.actionButton = (Button) v.findViewById(R.id.item_tab_video_play);
            holder.feeBadge = v.findViewById(R.id.item_video_top_fee);

            v.setTag(holder);
        } else {
            holder = (FeeVideoViewHolder) v.getTag();
        }

        // Tapping anywhere on the row uses the same type-based branch as the button.
        v.setOnClickListener(new FeeVideoIconClickListener(video));

        holder.actionButton.setOnClickListener(new FeeVideoButtonClickListener(video));
        // The button's background and empty text are reset on each bind, so a recycled row never
        // keeps another adapter's look.
        holder.actionButton.setBackgroundResource(R.drawable.ic_pay);
        holder.actionButton.setText("");

        // The type is captured now, so the poster reacts only if the video was type 2 when the row
        // was bound.
        holder.poster.setOnClickListener(new FeeVideoPosterClickListener(video.getType(), video));

        holder.name.setText(video.getName());
        holder.time.setText(timeLabel + video.getCreateTime());
        String source = video.getSource();
        // A null or zero-length source shows the app name after the source label instead. A source
        // made only of spaces is kept as it is.
        if (source == null || source.length() == 0) {
            source = YunNanTV.appName;
        }

        holder.source.setText(sourceLabel + source);
        // The fee badge is shown only for a fee above zero. A null, zero or negative fee hides it,
        // so a recycled row does not keep the badge of its previous video.
        if (video.getFee() != null && video.getFee() > 0) {
            holder.feeBadge.setVisibility(View.VISIBLE);
        } else {
            holder.feeBadge.setVisibility(View.GONE);
        }
        
        // The poster's tag records which icon URL this recycled ImageView is now bound to, and it
        // is set before BitmapHelper starts the load.
        holder.poster.setTag(video.getIcon());
        BitmapHelper.displaySmall(
                video.getIcon(),
                holder.poster
        );

        return v;
    }
}
