/*
 * Stores and reads resume positions in movie_play_times. Each row holds a mid, a vid, a playback
 * position, a total length and a last-modified stamp. savePlayTime keeps one row per vid and trims
 * the table to the 100 most recently modified rows. queryPlayTime returns the most recently
 * modified row among all vids of a mid. Each call opens and closes its own database through the
 * current activity.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.format.DateFormat;

import cn.dalterex.bean.MPlayTimeVo;
import cn.dalterex.utils.AppNavigator;

public final class PlayTimeDao {

	public static MPlayTimeVo queryPlayTime(Long mid) {
		// A null or non-positive mid returns null without opening the database.
		if(mid == null || mid < 1){
			return null;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getReadableDatabase();
			// Of all vids under this mid, the one with the newest lmtime wins, so the last played
			// vid is resumed.
			cursor = db.rawQuery("select vid,playtime,totaltime from movie_play_times where mid=? order by lmtime desc limit 1", new String[]{String.valueOf(mid)});
			if(cursor.moveToNext()){
				long vid = cursor.getLong(0);
				long time = cursor.getLong(1);
				long totaltime = cursor.getLong(2);
				cursor.close();
				MPlayTimeVo vo = new MPlayTimeVo();
				vo.setVid(vid);
				vo.setTotaltime(totaltime);
				vo.setTime(time);
				return vo;
			}else{
				cursor.close();
			}
		} catch (SQLiteException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	public static boolean savePlayTime(Long mid, Long vid, long time,long totaltime) {
		if(mid == null || vid == null){
			return false;
		}
		// Any non-positive id, position or length is rejected and nothing is written.
		if(mid < 1 || vid < 1 || time < 1 || totaltime < 1 ){
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			// lmtime is a 14-digit yyyyMMddkkmmss string. Being fixed width, its text order
			// matches time order, which the ORDER BY and the trim rely on.
			String lmtime = new StringBuilder().append(Long.parseLong(DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString())).toString();
			// Existence is checked by vid alone, whatever mid it was saved under.
			cursor = db.rawQuery("select count(*) as c from movie_play_times where vid=?", new String[]{String.valueOf(vid)});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				cursor.close();
				if(count > 0){
					// An update changes only position and stamp; mid and totaltime keep the values
					// from the first save.
					db.execSQL("update movie_play_times set playtime=?,lmtime=? where vid=?",new Object[]{time,lmtime,vid});
					return true;
				}
			}
			db.execSQL("insert into movie_play_times(mid,vid,playtime,totaltime,lmtime)values(?,?,?,?,?)",new Object[]{mid,vid,time,totaltime,lmtime});
			// Keeps the 100 rows with the newest lmtime and deletes the rest.
			db.execSQL("delete from movie_play_times where id not in (select id from movie_play_times order by lmtime desc limit 100) ",new Object[]{});
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return true;
	}
	
}
