/*
 * Gson TypeToken describing MovieInfoData, created with a reference to the player activity.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.MovieInfoData;

import com.google.gson.reflect.TypeToken;

final class MovieInfoType extends TypeToken<MovieInfoData> {

	MovieInfoType(MPlayerActivity mplayeractivity) {
		player = mplayeractivity;
	}

	final MPlayerActivity player;
}
