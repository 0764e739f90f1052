/*
 * Handles a selection in a UGC row's image gallery. It ignores the chosen index and passes the
 * whole UgcInfo to the adapter's current click callback.
 */
package cn.dalterex.adapter.holder;

import cn.dalterex.bean.UgcInfo;
import cn.dalterex.widget.IndexSelectionListener;

/**
 * UGC图片集索引点击事件
 */
final class UgcGalleryListener implements IndexSelectionListener {

    /**
     * 所属的适配器
     */
    private final UgcListAdapter adapter;

    /**
     * 对应的UGC对象
     */
    private final UgcInfo ugc;

    /**
     * 构造函数
     *
     * @param adapter 所属的适配器
     * @param ugc     UGC实体对象
     */
    UgcGalleryListener(UgcListAdapter adapter, UgcInfo ugc) {
        this.adapter = adapter;
        this.ugc = ugc;
    }

    @Override
    public void select(int index) {
        // The callback is read from the adapter at selection time. A callback set after binding
        // still receives the event, and a null callback means nothing happens.
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(ugc);
        }
    }
}
