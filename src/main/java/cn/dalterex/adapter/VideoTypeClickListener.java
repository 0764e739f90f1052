/*
 * Routes a VideoListAdapter row click by the video's type code. Types 2, 6, 3201, 8, 7 and 9 build
 * an Intent for HomeActivity carrying the id, a name or title, and a to_activity code, then start
 * it through AppNavigator.startIntent. Type 801 instead plays a Movie built from the video. Every
 * remaining type plays the video directly through IntentRouter.
 */
package cn.dalterex.adapter;

import android.content.Intent;
import android.view.View;

import cn.dalterex.activity.HomeActivity;
import cn.dalterex.bean.Movie;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.IntentRouter;

final class VideoTypeClickListener implements View.OnClickListener {

    final VideoListAdapter adapter;

    private final VideoInfo info;

    VideoTypeClickListener(VideoListAdapter adapter, VideoInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(final View view) {
        int type = info.getType();
        // The Intent and its id extra are created before branching, even for the paths that never
        // start it.
        Intent intent = new Intent(adapter.context, HomeActivity.class);
        intent.putExtra("id", info.getId());
        // Type 2 passes the name under "name", while the other Intent branches use "title".
        if (type == 2) {
            intent.putExtra("name", info.getName());
            intent.putExtra("to_activity", 90008);
            AppNavigator.startIntent(intent);
        } else if (type == 6) {
            intent.putExtra("title", info.getName());
            intent.putExtra("to_activity", 90002);
            AppNavigator.startIntent(intent);
        } else if (type == 3201) {
            intent.putExtra("title", info.getName());
            intent.putExtra("to_activity", 90013);
            AppNavigator.startIntent(intent);
        } else if (type == 8) {
            intent.putExtra("title", info.getName());
            intent.putExtra("to_activity", 90003);
            AppNavigator.startIntent(intent);
        } else if (type == 7) {
            intent.putExtra("title", info.getName());
            intent.putExtra("to_activity", 90005);
            AppNavigator.startIntent(intent);
        } else if (type == 9) {
            intent.putExtra("title", info.getName());
            intent.putExtra("to_activity", 90004);
            AppNavigator.startIntent(intent);
        } else if (type == 801) { // 电影
            // Only the id, fee and name are copied into the Movie.
            Movie movie = new Movie();
            movie.setId(info.getId());
            movie.setFee(info.getFee());
            movie.setName(info.getName());
            IntentRouter.startMoviePlay(movie);
        } else if (info.getType() != 2) { // 单个视频
            IntentRouter.startVideo(info);
        }
    }
}
