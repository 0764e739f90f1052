/*
 * Opens the headline at the selected gallery index through AppNavigator.openHeadline. The list it
 * holds is the same children list given to that gallery's adapter, so indexes line up.
 */
package cn.dalterex.adapter;

import cn.dalterex.bean.Headlines;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.widget.IndexSelectionListener;

import java.util.List;

final class GalleryItemClickListener implements IndexSelectionListener {

    final HeadlinesItemAdapter adapter;

    private final List items;

    GalleryItemClickListener(HeadlinesItemAdapter adapter, List items2) {
        this.adapter = adapter;
        this.items = items2;
    }

    @Override
    public final void select(int index) {
        Headlines headlines = (Headlines) items.get(index);
        AppNavigator.openHeadline(headlines);
    }
}
