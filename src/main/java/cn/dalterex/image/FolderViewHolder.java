/*
 * Holds the four child views of one folder row so getView can rebind a recycled row without
 * looking them up again.
 */
package cn.dalterex.image;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文件夹列表viewholder
 */
final class FolderViewHolder {
    ImageView image;
    ImageView badge;
    TextView title;
    TextView count;

    final FolderAdapter adapter;

    FolderViewHolder(FolderAdapter adapter) {
        this.adapter = adapter;
    }
}
