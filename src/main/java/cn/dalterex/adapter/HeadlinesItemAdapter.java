/*
 * Renders headline groups, where each row is a title above a gallery of that group's headlines.
 * Every bind creates a new HeadlinesAdapter over the group's children and a
 * GalleryItemClickListener over the same list, so a tap opens the matching headline. setItems
 * replaces the groups and triggers a redraw.
 */
package cn.dalterex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.Headlines;
import cn.dalterex.bean.HeadlinesItem;
import cn.dalterex.widget.IndexSelectionListener;
import cn.dalterex.widget.MyGallery;

import java.util.List;

/**
 * 头条选片适配
 */
public final class HeadlinesItemAdapter extends BaseAdapter {
    private Context context;
    private List<HeadlinesItem> items;
    private int itemSpacing = 0;
    
    public HeadlinesItemAdapter(Context context, List<HeadlinesItem> items) {
        this.context = context;
        this.items = items;
        // Spacing is read once from the dimension resource, truncated to whole pixels, and applied
        // to every gallery.
        itemSpacing = (int)context.getResources().getDimension(R.dimen.gallery_item_spacing);
    }
    
    public final void setItems(List<HeadlinesItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadlinesItem item = items.get(position);
        // A null group entry yields null instead of a view.
        if (item == null) {
            return null;
        }
        GalleryHolder holder = null;
        if (convertView == null) {
            holder = new GalleryHolder();
            convertView = View.inflate(context, R.layout.headlines_item_view, null);
            holder.title = (TextView)convertView.findViewById(R.id.video_subject);
            
            holder.gallery = (MyGallery) convertView.findViewById(R.id.video_gallery);
            convertView.setTag(holder);
        } else {
            holder = (GalleryHolder)convertView.getTag();
        }
        holder.title.setText(item.getTitle());
        List< Headlines> children = item.getItems();
        // The child adapter and listener are rebuilt on every bind because a recycled row's
        // gallery may still hold another group's headlines.
        HeadlinesAdapter mAdapter = new HeadlinesAdapter(context, children);
        holder.gallery.setAdapter(mAdapter);
        holder.gallery.setItemSpacing(itemSpacing);
        IndexSelectionListener listener = new GalleryItemClickListener(this, children);
        holder.gallery.setOnIndexSelectionListener(listener);
        // Sets 2 pixels of right padding and none on the other sides, reapplied on every bind.
        holder.gallery.setPadding(0, 0, 2, 0);
        return convertView;
    }
}
