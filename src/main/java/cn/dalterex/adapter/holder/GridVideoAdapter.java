/*
 * Binds Video objects to item_topic cells that sit in a MyGallery, each given a width read from
 * resources. The mode field decides whether the topic title or the video name is the main text.
 * Cells are recycled through an ItemViewHolder stored as the view tag, and each bind resets the
 * cell's selection, fee badge, image, texts and layout params.
 */
package cn.dalterex.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.Video;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.widget.MyGallery;

import java.util.List;

/**
 * 用于画廊显示的视频适配器
 */
public final class GridVideoAdapter extends BaseAdapter {

    /**
     * 视频列表
     */
    private List<Video> videos;
    /**
     * 上下文环境
     */
    private Context context;

    /**
     * 类型, 0: 标题显示专题名, 副标题显示视频名; 其他: 标题显示视频名, 副标题显示专题名
     */
    private int mode;

    /**
     * 项目宽度
     */
    private int itemWidth = 150;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param videos  视频列表
     */
    public GridVideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;

        // The dimension replaces the default of 150. getDimension returns a float in pixels, and
        // the cast drops the fraction, so 150.7 becomes 150.
        itemWidth = (int) context.getResources().getDimension(R.dimen.map_intro_width);
    }

    /**
     * 设置适配器类型
     *
     * @param mode 0: 标题显示专题名, 副标题显示视频名; 其他: 标题显示视频名, 副标题显示专题名
     */
    public void setMode(int mode) {
        // This does not call notifyDataSetChanged, so the new mode shows only on cells bound after
        // this call.
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos == null ? null : videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        ItemViewHolder holder;
        if (v == null) {
            v = View.inflate(context, R.layout.item_topic, null);
            // Padding is zeroed once at inflation, so the cell width set at the end of getView is
            // not narrowed by the layout's own padding.
            v.setPadding(0, 0, 0, 0);

            holder = new ItemViewHolder();
            holder.imageView = (ImageView) v.findViewById(R.id.item_video_poster);
            holder.titleView = (TextView) v.findViewById(R.id.item_video_name);
            holder.subtitleView = (TextView) v.findViewById(R.id.item_topic_subtitle);
            holder.container = v.findViewById(R.id.item_video_top_fee);

            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }

        // A recycled cell may still be marked selected from its last position, so the mark is
        // cleared before it is reused.
        v.setSelected(false);
        // An index past the end returns null, not a view, and it is checked only after the cell
        // has been inflated or fetched.
        if (index >= videos.size()) {
            return null;
        }

        Video video = videos.get(index);

        // A null entry returns the cell without rebinding it, so it keeps whatever a recycled cell
        // last showed.
        if (video == null) {
            return v;
        }

        // The fee badge is shown only when the fee is above zero. A null or zero fee hides it.
        if (video.getFee() != null && video.getFee() > 0) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.container.setVisibility(View.GONE);
        }

        // A null icon shows the ic_temp_load placeholder. Any non-null value, even an empty one,
        // is passed to BitmapHelper.
        if (video.getIcon() == null) {
            holder.imageView.setImageResource(R.drawable.ic_temp_load);
        } else {
            BitmapHelper.displaySmall(video.getIcon(), holder.imageView);
        }

        // In mode 0 a topic title that is null or only spaces is replaced by the fixed placeholder
        // text.
        if (mode == 0) {
            String ztName = video.getTopicTitle();
            if (ztName == null || ztName.trim().length() == 0) {
                ztName = "暂无专题";
            }

            holder.titleView.setText(ztName);

            String videoName = video.getName();
            // Names longer than 16 characters are cut. If a space appears before index 16, 17
            // characters are kept, otherwise 16. For example, with a 20-character name whose first
            // space is at index 4, the cut is substring(0, 17). With no space, the same name keeps
            // 16 characters. A name of 16 characters or fewer is left whole.
            if (videoName != null && videoName.length() > 16) {
                int index2 = videoName.indexOf(" ");
                if (index2 != -1 && index2 < 16) {
                    videoName = videoName.substring(0, 17);
                } else {
                    videoName = videoName.substring(0, 16);
                }
            }

            holder.subtitleView.setText(videoName);
        } else {
            // Any mode other than 0 shows the name and the topic title as they are, with no
            // placeholder and no cut.
            holder.titleView.setText(video.getName());
            holder.subtitleView.setText(video.getTopicTitle());
        }
        
        // New MyGallery layout params with the resource width are set on every bind, including on
        // recycled cells.
        v.setLayoutParams(new MyGallery.LayoutParams(itemWidth));
        return v;
    }
}
