/*
 * Gives Gson the MovieInfoData type token, so JSON can be parsed into that class for the player
 * activity.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.MovieInfoData;

import com.google.gson.reflect.TypeToken;

final class MovieInfoTypeToken extends TypeToken<MovieInfoData> {
    final MVtmPlayerActivity activity;

    MovieInfoTypeToken(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }
}
