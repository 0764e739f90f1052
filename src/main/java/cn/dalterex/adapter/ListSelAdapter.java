/*
 * Provides a single-choice list where each row shows a name and a checked or unchecked icon. The
 * selection lives in two package-visible fields shared with ListSelItemClickListener. selectedItem
 * is set by taps. selectedId is a preset id that the first bind of a matching row turns into
 * selectedItem. Each bind writes the item's type as 1 when selected and 0 otherwise, and the click
 * listener reads that flag to toggle.
 */
package cn.dalterex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.ListSelItem;

import java.util.List;

/**
 * 单选列表
 */
public final class ListSelAdapter extends ArrayAdapter {

    private Context context;
    private List<ListSelItem> items;
    /**
     * The current choice, matched against rows by id value.
     */
    ListSelItem selectedItem;
    /**
     * A preset id where 0 means none. Every tap resets it to 0 so it cannot override the tapped
     * choice.
     */
    Long selectedId = 0L;
    
    public ListSelAdapter(Context context, List<ListSelItem> items) {
        super(context, 0, items);
        this.items = items;
        this.context = context;
    }

    public final ListSelItem getSelectedItem() {
        return this.selectedItem;
    }

    public final void setSelectedId(Long selId) {
        selectedId = selId;
    }
    
    public final void setItems(List<ListSelItem> items) {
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
        // A position past the end yields null.
        if (position >= items.size()) {
            return null;
        }
        ListSelItem item = items.get(position);
        ListSelHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_sel_item,
                    null);
            holder = new ListSelHolder();
            holder.name = (TextView) convertView.findViewById(R.id.list_item_txt);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.video_list_icon);
            convertView.setTag(holder);
        } else {
            holder = (ListSelHolder) convertView.getTag();
        }
        
        // Ids are compared as long values, so different Long objects with equal values still
        // match. Both ids must be non-null.
        if (selectedItem != null && selectedItem.getId().longValue() == item.getId().longValue()) {
            item.setType(1);
            holder.checkIcon.setImageResource(R.drawable.track_select);
        } else if (selectedId > 0 && selectedId.equals(item.getId())) {
            selectedItem = item;
            item.setType(1);
            holder.checkIcon.setImageResource(R.drawable.track_select);
        } else {
            item.setType(0);
            holder.checkIcon.setImageResource(R.drawable.track_unselect);
        }
        
        // A new listener is attached on every bind so the recycled row acts on its current item.
        convertView.setOnClickListener(
                new ListSelItemClickListener(this, item));
        
        holder.name.setText(item.getName());
        return convertView;
    }
}
