package cn.dalterex.fragment.asys;

import android.view.View;
import android.widget.AdapterView;

import cn.dalterex.utils.IntentRouter;

final class AsysAllItemClickListener implements AdapterView.OnItemClickListener {
    final AsysAllFragment fragment;

    AsysAllItemClickListener(AsysAllFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The search header stays the grid's first row (three cells) also when a short result
        // refreshed it (hasMore false), so position 5 maps to adapter item 2.
        if (i < 3) {  //有头部时跳过3个头部项
            return;
        }
        i -= 3;
        // Positions past the adapter's end, such as footer rows, are ignored.
        if (i < fragment.movieAdapter.getCount()) {
            IntentRouter.startMoviePlay(fragment.movieAdapter.getMovie(i));
        }
    }

}
