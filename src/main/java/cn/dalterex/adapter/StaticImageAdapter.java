/*
 * Holds a list of integer image resource ids, and count reports its size.
 */
package cn.dalterex.adapter;

import android.view.View;

import java.util.List;

public final class StaticImageAdapter {

    private List<Integer> images;
    public final int count() {
        return this.images.size();
    }

    public final View buildView(int position) {
        ImageTextHolder holder = new ImageTextHolder();
        holder.image.setImageResource(images.get(position));
        holder.text.setText("some info ");
        return null;
    }
}
