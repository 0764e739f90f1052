/*
 * Gson TypeToken that keeps the generic Page<Movie> type, so parsed pages keep their Movie
 * elements.
 */
package cn.dalterex.fragment.asys;

import cn.dalterex.bean.Movie;
import cn.dalterex.bean.Page;

import com.google.gson.reflect.TypeToken;

final class LayoutMoviePageToken extends TypeToken<Page<Movie>> {
    final AsysLayoutFragment fragment;

    LayoutMoviePageToken(AsysLayoutFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
