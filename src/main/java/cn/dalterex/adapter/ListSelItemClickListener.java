/*
 * Toggles one ListSelAdapter item on tap, deciding by the item's type flag.
 */
package cn.dalterex.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.dalterex.R;
import cn.dalterex.bean.ListSelItem;

final class ListSelItemClickListener implements View.OnClickListener {

    private final ListSelItem item;

    final ListSelAdapter adapter;

    ListSelItemClickListener(ListSelAdapter adapter, ListSelItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    

    @Override
    public final void onClick(View v) {
        ImageView checkIcon = (ImageView) v.findViewById(R.id.video_list_icon);
        Integer type = item.getType();
        // Selecting marks the item, clears the preset, records the item as selectedItem and
        // redraws. The redraw rebinds the previously checked row as unchecked.
        if (type == null || type.intValue() == 0) {
            item.setType(1);
            checkIcon.setImageResource(R.drawable.track_select);
            adapter.selectedId = 0L;
            adapter.selectedItem = item;
            adapter.notifyDataSetChanged();
        } else {
            // Deselecting clears both selection fields and the flag, and updates only this row's
            // icon directly.
            adapter.selectedId = 0L;
            adapter.selectedItem = null;
            item.setType(0);
            checkIcon.setImageResource(R.drawable.track_unselect);
        }
    }
}
