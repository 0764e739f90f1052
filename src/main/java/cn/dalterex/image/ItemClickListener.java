/*
 * Handles a tap on a grid cell. It updates the adapter's shared selected list, redraws that cell's
 * check mark and border at once, and tells the adapter's listener after each change. With
 * maxSelect 1 a tap replaces the previous choice. Otherwise taps toggle until the limit, after
 * which a new pick posts a message to the adapter's handler instead.
 */
package cn.dalterex.image;

import android.os.Message;
import android.view.View;

import cn.dalterex.R;

/**
 * 图片点击事件处理
 */
final class ItemClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    private final ImageItem item;
    private final int position;
    private final ImageViewHolder holder;
    private final View itemView;

    ItemClickListener(final ImageAdapter adapter, final int position,
            final ImageItem item, final ImageViewHolder holder,
            final View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View arg0) {
        // Read from the adapter's current list at the stored position.
        String path = adapter.images.get(position).path;

        // 移除末尾的空路径
        if (adapter.selected.size() > 0
                && adapter.selected.get(adapter.selected.size() - 1).length() == 0) {
            adapter.selected.remove(adapter.selected.size() - 1);
        }

        // With maxSelect 1, a tap on the already selected item finds size 1, which is not below 1,
        // so it falls to the last branch and is deselected.
        if (adapter.maxSelect == 1 && !item.selected) {
            // 如果当前项没有选中
            adapter.selected.clear();

            // 置当前项为选择状态
            holder.check.setImageResource(R.drawable.pz_img_check);
            itemView.setBackgroundResource(R.drawable.background_sqaure_light_border);

            adapter.selected.add(path);

            if (adapter.listener != null)
                adapter.listener.onSelectionChanged();

            // 通知原有选择更新
            adapter.notifying = true;
            // Only this cell was redrawn directly; the refresh lets getView clear the previous
            // choice's mark and recompute every item's flag from the list.
            adapter.notifyDataSetChanged();
            adapter.notifying = false;
        } else if (adapter.selected.size() < adapter.maxSelect) {
            item.selected = !item.selected;

            if (item.selected) {
                // 置当前项为选择状态
                holder.check.setImageResource(R.drawable.pz_img_check);
                itemView.setBackgroundResource(R.drawable.background_sqaure_light_border);

                adapter.selected.add(path);
                if (adapter.listener != null)
                    adapter.listener.onSelectionChanged();
            } else {
                if (!item.selected) {
                    // 取消选择
                    holder.check.setImageDrawable(null);
                    itemView.setBackgroundColor(adapter.context
                            .getResources().getColor(R.color.gray_212));

                    // Removes the first string equal to this path.
                    adapter.selected.remove(path);
                    if (adapter.listener != null)
                        adapter.listener.onSelectionChanged();
                }
            }
        } else if (adapter.selected.size() >= adapter.maxSelect) {
            // 如果超过允许选择最大数值
            if (item.selected) {
                // 取消选择
                item.selected = item.selected ? false : true;
                holder.check.setImageDrawable(null);
                itemView.setBackgroundColor(adapter.context.getResources().getColor(R.color.gray_212));

                adapter.selected.remove(path);
                if (adapter.listener != null)
                    adapter.listener.onSelectionChanged();
            } else {
                // 如果超出最大限制数，则放在Handler中进行提示
                Message.obtain(adapter.handler, 0).sendToTarget();
            }
        }
    }
}
