/*
 * Handles taps on a single-image UGC row. On a tap it passes the row's UgcInfo to the owning
 * adapter's click callback.
 */
package cn.dalterex.adapter.holder;

import android.view.View;

import cn.dalterex.bean.UgcInfo;

/**
 * UGC投稿列表项目单击事件监听器
 */
final class UgcItemClickListener implements View.OnClickListener {

    /**
     * 所属的适配器
     */
    private final UgcListAdapter adapter;

    /**
     * 对应的UGC信息对象
     */
    private final UgcInfo ugc;

    /**
     * 构造函数
     *
     * @param adapter 所属的适配器
     * @param ugc     UGC实体对象
     */
    UgcItemClickListener(UgcListAdapter adapter, UgcInfo ugc) {
        this.adapter = adapter;
        this.ugc = ugc;
    }

    @Override
    public void onClick(View v) {
        // The adapter field is read when the tap happens, so it uses whichever callback is set at
        // that moment and ignores the tap when none is set.
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(ugc);
        }
    }
}
