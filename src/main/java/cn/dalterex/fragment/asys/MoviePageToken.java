/*
 * Gson TypeToken that keeps Page<Movie> for parsing the all-movies result pages; the fragment
 * reference is only stored.
 */
package cn.dalterex.fragment.asys;

import cn.dalterex.bean.Movie;
import cn.dalterex.bean.Page;

import com.google.gson.reflect.TypeToken;

final class MoviePageToken extends TypeToken<Page<Movie>> {
    final AsysAllFragment fragment;

    MoviePageToken(AsysAllFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
