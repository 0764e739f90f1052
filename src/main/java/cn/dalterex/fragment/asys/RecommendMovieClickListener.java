/*
 * Starts playback for the movie at a selected index, looked up in a list held by reference.
 */
package cn.dalterex.fragment.asys;

import cn.dalterex.bean.Movie;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.widget.IndexSelectionListener;

import java.util.List;

final class RecommendMovieClickListener implements IndexSelectionListener {
    final AsysRecommendFragment fragment;
    private final List<Movie> movies;

    RecommendMovieClickListener(AsysRecommendFragment fragment, List<Movie> movies) {
        this.fragment = fragment;
        this.movies = movies;
    }
    @Override
    public final void select(int i) {
        // The index must lie inside the list, or get throws.
        Movie movie = this.movies.get(i);
        // A movie that has no id yet shows a "please wait" toast instead of starting playback.
        if (movie.getId() == null) {
            DialogUtils.showToast("正在加载，请稍等！");
        } else {
            IntentRouter.startMoviePlay(movie);
        }
    }
}
