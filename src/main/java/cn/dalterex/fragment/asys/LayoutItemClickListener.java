/*
 * Starts playback of the tapped movie in the layout grid.
 */
package cn.dalterex.fragment.asys;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.utils.IntentRouter;

final class LayoutItemClickListener implements AdapterView.OnItemClickListener {
    final AsysLayoutFragment fragment;

    LayoutItemClickListener(AsysLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Positions from 3 on are shifted down by three, so 5 maps to item 2, while positions 0 to
        // 2 keep their value.
        int i2 = pos >= 3 ? pos - 3 : pos;
        // A tap past the adapter's items is ignored.
        if (i2 < fragment.movieAdapter.getCount()) {
            IntentRouter.startMoviePlay(fragment.movieAdapter.getMovie(i2));
        }
    }
}
