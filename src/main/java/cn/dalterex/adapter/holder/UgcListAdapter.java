/*
 * Binds UgcInfo entries to item_list_video rows. Each row uses one of two layouts, chosen by how
 * many ';'-separated image names the icon string holds. With several names the row shows a gallery
 * fed by a new ImageGalleryAdapter. With one name or none it shows a poster, a title, a remark, a
 * type icon and a state icon. The two listener classes read the package-visible clickListener
 * field at tap time, so setClickListener can be called before or after rows are bound. setUgcs and
 * appendUgcs change the ugcs field that every accessor reads.
 */
package cn.dalterex.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.adapter.list.ImageGalleryAdapter;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.widget.MyGallery;

import java.util.List;

/**
 * UGC列表适配器
 */
public final class UgcListAdapter extends ArrayAdapter {
    /**
     * 上下文环境
     */
    private Context context;
    /**
     * UGC列表
     */
    private List<UgcInfo> ugcs;
    /**
     * 图片间隔
     */
    private int gallerySpacing;

    /**
     * UGC点击回调
     */
    UgcClickCallback clickListener;

    /**
     * 构造函数
     *
     * @param context 上下文环境
     * @param ugcs    用户投稿列表
     */
    public UgcListAdapter(Context context, List<UgcInfo> ugcs) {
        super(context, 0, ugcs);
        this.ugcs = ugcs;
        this.context = context;

        // The gap between gallery images comes from the space_medium dimension in pixels, with the
        // fraction dropped.
        gallerySpacing = (int) context.getResources().getDimension(R.dimen.space_medium);
    }

    /**
     * 设置UGC点击回调
     *
     * @param listener 点击回调
     */
    public void setClickListener(UgcClickCallback listener) {
        // A null listener is allowed. Both listener classes check it and then ignore taps.
        this.clickListener = listener;
    }

    /**
     * 设置显示的UGC列表
     *
     * @param ugcs 用户投稿列表
     */
    public void setUgcs(List<UgcInfo> ugcs) {
        // The list is replaced by reference, and notifyDataSetChanged makes every visible row
        // rebind.
        this.ugcs = ugcs;
        notifyDataSetChanged();
    }

    /**
     * 追加显示的UGC列表
     *
     * @param ugcs 用户投稿列表
     */
    public void appendUgcs(List<UgcInfo> ugcs) {
        // A null or empty argument is ignored. An empty or null current list is replaced by the
        // caller's list itself, and otherwise the new items are appended to it.
        if (ugcs != null && ugcs.size() != 0) {
            if (this.ugcs == null || this.ugcs.size() == 0) {
                this.ugcs = ugcs;
            } else {
                this.ugcs.addAll(ugcs);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list means no rows at all.
        return ugcs == null ? 0 : ugcs.size();
    }

    @Override
    public Object getItem(int index) {
        return ugcs == null ? null : ugcs.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View v, ViewGroup parent) {
        // An index past the end returns the passed view, which may be null.
        if (index >= ugcs.size()) {
            return v;
        }

        UgcInfo ugc = ugcs.get(index);

        UgcViewHolder holder;

        // All eight child views of both layouts are looked up once at inflation, because a
        // recycled row may switch between layouts.
        if (null == v) {
            v = View.inflate(context, R.layout.item_list_video, null);

            // 初始化控件
            holder = new UgcViewHolder();

            holder.poster = (ImageView) v.findViewById(R.id.item_list_video_poster);
            holder.title = (TextView) v.findViewById(R.id.item_list_video_title);
            holder.remark = (TextView) v.findViewById(R.id.item_list_video_remark);
            holder.typeIcon = (ImageView) v.findViewById(R.id.item_list_video_type);
            holder.stateIcon = (ImageView) v.findViewById(R.id.item_list_video_state);

            holder.galleryStateIcon = (ImageView) v.findViewById(R.id.item_list_video_state1);
            holder.galleryTitle = (TextView) v.findViewById(R.id.item_list_video_title1);
            holder.gallery = (MyGallery) v.findViewById(R.id.item_list_video_gallery);

            v.setTag(holder);
        } else {
        	holder = (UgcViewHolder) v.getTag();
        }

        // The icon string may hold several image names joined with ';'. A null icon leaves icons
        // null, which then selects the single-image layout.
        String icon = ugc.getIcon();
        String[] icons = null;
        if (icon != null) {
            icons = icon.split(";");
        }

        // For example, "a.jpg;b.jpg" splits into two names and shows the gallery, while "a.jpg" or
        // an empty string gives one element and shows the single-image layout.
        if (icons != null && icons.length > 1) {
            // 多图片状态
            holder.poster.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.remark.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);

            // 显示多图片对应的元素
            holder.galleryStateIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setVisibility(View.GONE);

            // A null or 0 state shows the hide drawable and 1 shows the show drawable. Any other
            // value, such as 2 or -1, shows the delete drawable.
            Integer state = ugc.getState();
            if (state == null || state == 0) {
                holder.galleryStateIcon.setImageResource(R.drawable.ic_ugc_list_hide);
            } else if (state == 1) {
                holder.galleryStateIcon.setImageResource(R.drawable.ic_ugc_list_show);
            } else {
                holder.galleryStateIcon.setImageResource(R.drawable.ic_ugc_list_delete);
            }

            holder.galleryTitle.setText(ugc.getTitle());
            holder.galleryTitle.setVisibility(View.VISIBLE);
            holder.gallery.setVisibility(View.VISIBLE);

            // A new adapter is built on every bind, with the split names and the UGC base URL from
            // ServerConfig.
            ImageGalleryAdapter adapter = new ImageGalleryAdapter(
                    context,
                    icons,
                    ServerConfig.getInstance().getUgcUrl()
            );
            holder.gallery.setAdapter(adapter);
            holder.gallery.setItemSpacing(gallerySpacing);
            // A gallery selection reports the whole UgcInfo to the callback, whichever image was
            // chosen.
            holder.gallery.setOnIndexSelectionListener(new UgcGalleryListener(this, ugc));
            // refresh is called after the adapter, spacing and listener are set, so the gallery
            // rebuilds with this row's images.
            holder.gallery.refresh();
            // The row-level listener is cleared, so in the gallery layout only a gallery selection
            // reaches the callback.
            v.setOnClickListener(null);
        } else {
            // 单图片状态
            holder.galleryTitle.setVisibility(View.GONE);
            holder.gallery.setVisibility(View.GONE);
            holder.galleryStateIcon.setVisibility(View.GONE);

            // 显示单图片对应的元素
            holder.title.setVisibility(View.VISIBLE);
            holder.remark.setVisibility(View.VISIBLE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.VISIBLE);

            holder.title.setText(ugc.getTitle());

            // Rows without an id only get their title; icons and remark are hidden, the poster
            // shows the default image and the row has no click listener.
            if (ugc.getId() != null) {
                // 类型图标
                Integer ugcType = ugc.getType();
                // A null or 0 type shows the center icon, and any other value shows the client
                // icon.
                if (ugcType == null || ugcType == 0) {
                    holder.typeIcon.setImageResource(R.drawable.ic_ugc_list_center);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.ic_ugc_list_client);
                }

                // 内容
                String text = ugc.getRemark();
                if (text == null) {
                    text = "";
                }
                // A null remark is treated as empty, and a remark that is empty or only spaces
                // hides the remark view.
                if (text.trim().length() == 0) {
                    holder.remark.setVisibility(View.GONE);
                } else {
                    holder.remark.setVisibility(View.VISIBLE);
                    holder.remark.setText(text);
                }

                // 状态图标
                Integer ugcState = ugc.getState();
                // This uses the same state mapping as the gallery layout: null or 0 shows hide, 1
                // shows show and anything else shows delete.
                if (ugcState == null || ugcState == 0) {
                    holder.stateIcon.setImageResource(R.drawable.ic_ugc_list_hide);
                } else if (ugcState == 1) {
                    holder.stateIcon.setImageResource(R.drawable.ic_ugc_list_show);
                } else {
                    holder.stateIcon.setImageResource(R.drawable.ic_ugc_list_delete);
                }

                // 有封面链接时加载封面，否则显示默认图
                if (icon != null && icon.trim().length() != 0) {
                    holder.poster.setVisibility(View.VISIBLE);
                    // 动态调整图片宽度
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.poster
                            .getLayoutParams();
                    // The poster width is picked in pixels from the screen width. 320 or less
                    // gives 75, below 540 gives 125, below 720 gives 150, and 720 or more gives
                    // 175. For example, a 480-pixel screen gives 125.
                    int screenWidth = AppNavigator.getScreenWidth();
                    if (screenWidth <= 320) {
                        params.width = 75;
                    } else if (screenWidth < 540) {
                        params.width = 125;
                    } else if (screenWidth < 720) {
                        params.width = 150;
                    } else {
                        params.width = 175;
                    }
                    holder.poster.setLayoutParams(params);
                    // The stored icon is a relative name, so the UGC base URL from ServerConfig is
                    // put in front of it before loading.
                    BitmapHelper.displaySmall(ServerConfig.getInstance().getUgcUrl() + icon,
                            holder.poster);

                } else {
                    // 默认图
                    holder.poster.setImageResource(R.drawable.ic_temp_load);
                }

                // Only rows that have an id get a tap listener, and it reports the UgcInfo to the
                // adapter's callback.
                v.setOnClickListener(new UgcItemClickListener(this, ugc));
            } else {
                holder.remark.setVisibility(View.GONE);
                holder.typeIcon.setVisibility(View.GONE);
                holder.stateIcon.setVisibility(View.GONE);
                holder.poster.setImageResource(R.drawable.ic_temp_load);
                v.setOnClickListener(null);
            }
        }

        return v;
    }
}
