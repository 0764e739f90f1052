/*
 * Binds VideoInfo entries to item_video rows that show a poster, a name and a fee badge, and keeps
 * the child views in a SimpleVideoViewHolder on the view tag. setVideos swaps the whole list and
 * asks for a redraw. The row content then depends on whether the entry is null and whether it has
 * an id.
 */
package cn.dalterex.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.BitmapHelper;

import java.util.List;

/**
 * 简单视频列表
 */
public final class SimpleVideoAdapter extends BaseAdapter {

    /**
     * 上下文环境
     */
    private Context context;
    /**
     * 视频列表
     */
    private List<VideoInfo> videos;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param videos  视频列表
     */
    public SimpleVideoAdapter(Context context, List<VideoInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * 设置视频列表
     *
     * @param videos 视频列表
     */
    public void setVideos(List<VideoInfo> videos) {
        // The given list is held by reference and not copied, and notifyDataSetChanged makes the
        // list view rebind against it.
        this.videos = videos;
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
    public View getView(int position, View v, ViewGroup parent) {
        // There is no bounds or null-list check here, so getView relies on the list view asking
        // only for positions below getCount.
        VideoInfo video = videos.get(position);

        SimpleVideoViewHolder holder;
        // Only a new row is inflated. A recycled row gets its holder back from the tag.
        if (v == null) {
            holder = new SimpleVideoViewHolder();
            v = View.inflate(context, R.layout.item_video, null);
            holder.poster = (ImageView) v.findViewById(R.id.item_video_poster);
            holder.name = (TextView) v.findViewById(R.id.item_video_name);
            holder.feeBadge = v.findViewById(R.id.item_video_top_fee);

            v.setTag(holder);
        } else {
            holder = (SimpleVideoViewHolder) v.getTag();
        }

        if (video == null) {
            // A null entry shows an empty row.
            holder.name.setText("");
            holder.feeBadge.setVisibility(View.GONE);
            holder.poster.setImageResource(R.drawable.ic_temp_load);
            return v;
        }
        holder.name.setText(video.getName());
        // When the id is null only the name is updated. The badge and poster keep what the
        // recycled row showed before.
        if (video.getId() != null) {
            // The badge is visible only for a fee above zero, and hidden for a null, zero or
            // negative fee.
            if (video.getFee() != null && video.getFee() > 0) {
                holder.feeBadge.setVisibility(View.VISIBLE);
            } else {
                holder.feeBadge.setVisibility(View.GONE);
            }
            String icon = video.getIcon();
            // An icon made only of spaces counts as missing and shows the ic_temp_load
            // placeholder.
            if (icon != null && icon.trim().length() > 0) {
                BitmapHelper.displaySmall(icon, holder.poster);
            } else {
                holder.poster.setImageResource(R.drawable.ic_temp_load);
            }
        }
        return v;
    }
}
