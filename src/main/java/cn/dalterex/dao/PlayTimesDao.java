/*
 * Keeps two per-day tables, both keyed by today's yyyyMMdd string. play_times holds one playtimes
 * string per liveid, replaced on each save and read back only on the day it was written.
 * play_times_set holds the current user's hm marks per vid and day. toggleHm adds or removes a
 * mark, queryHmList joins the marks into one string, and deleteOldPlayTimes prunes earlier days.
 * The user id comes from PrefUtils; without a positive one, the mark methods do nothing.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.TimeFormat;

public final class PlayTimesDao {

	/**
	 * synchronized on the class, so two saves cannot interleave their delete and insert pairs.
	 */
	public static synchronized boolean savePlayTimes(Long vid,String hms) {
		if(vid == null){
			return false;
		}
		String day = TimeFormat.formatTime("yyyyMMdd", System.currentTimeMillis());
		SQLiteDatabase db = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			// Deleting first leaves a single row per liveid from this method, dated today.
			db.execSQL("delete from play_times where liveid=? ",new Object[]{vid});
			db.execSQL("insert into play_times(liveid,playtimes,inserttime)values(?,?,?)",new Object[]{vid,hms,day});
		} catch (SQLiteException e) {
			// A SQLite error returns false without printing a stack trace.
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return true;
	}
	
	public static String queryPlayTimes(long vid) {
		String day = TimeFormat.formatTime("yyyyMMdd", System.currentTimeMillis());
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			// A row saved on an earlier day does not match today's date, so null is returned.
			cursor = db.rawQuery("select playtimes from play_times where liveid=? and inserttime=? ", new String[]{new StringBuilder().append(vid).toString(),day});
			// Only the first matching row is read; the loop returns on its first pass.
			while(cursor.moveToNext()){
				String hms = cursor.getString(0);
				return hms;
			}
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
	
	/**
	 * Removes play_times_set rows dated before today. Because the comparison is <, marks made
	 * today are kept.
	 */
	public static boolean deleteOldPlayTimes() {
		SQLiteDatabase db = null;
		String day = TimeFormat.formatTime("yyyyMMdd", System.currentTimeMillis());
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			// yyyyMMdd strings are fixed width, so the text comparison follows date order.
			db.execSQL("delete from play_times_set where inserttime<?",new Object[]{day});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			if (db != null) {
				db.close();
			}
		}
		return true;
	}
	
	
	public static boolean toggleHm(Long vid,String hm){
		if(vid == null || hm == null){
			return false;
		}
		Long uid = PrefUtils.getUid(AppNavigator.getContext());
		if(uid == null || uid < 1){
			return false;
		}
		
		String day = TimeFormat.formatTime("yyyyMMdd", System.currentTimeMillis());
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			// A mark is identified by user, vid, mark text and today's date together.
			cursor = db.rawQuery("select count(*) as c from play_times_set where uid=? and vid=? and hm=? and inserttime=?", new String[]{String.valueOf(uid),String.valueOf(vid),hm,day});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				cursor.close();
				if(count > 0){
					// An existing mark is removed. Calling again with the same hm adds it back.
					db.execSQL("delete from play_times_set where uid=? and vid=? and hm=? and inserttime=?", new Object[]{String.valueOf(uid),String.valueOf(vid),hm,day});
					return true;
				}
				else{
					db.execSQL("insert into play_times_set(uid,vid,hm,inserttime)values(?,?,?,?)",new Object[]{uid,vid,hm,day});
					// Both branches return true, so a caller cannot tell an add from a removal.
					return true;
				}
			}
			else{
				// No count row is treated the same as a zero count, and the mark is inserted.
				cursor.close();
				db.execSQL("insert into play_times_set(uid,vid,hm,inserttime)values(?,?,?,?)",new Object[]{uid,vid,hm,day});
				return true;
			}
		} catch (SQLiteException e) {
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Returns today's marks for the user and vid, each between commas, for example
	 * ",0930,1200,"; returns null without a user id or on error.
	 */
	public static String queryHmList(long vid) {
		Long uid = PrefUtils.getUid(AppNavigator.getContext());
		if(uid == null || uid < 1){
			return null;
		}
		String day = TimeFormat.formatTime("yyyyMMdd", System.currentTimeMillis());
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			cursor = db.rawQuery("select hm from play_times_set where uid=? and vid=? and inserttime=?", new String[]{String.valueOf(uid),String.valueOf(vid),day});
			StringBuilder sb = new StringBuilder();
			// The leading comma puts every mark, the first included, between two commas. With no
			// marks today the result is just ",".
			sb.append(",");
			while(cursor.moveToNext()){
				String hms = cursor.getString(0);
				sb.append(hms).append(",");
			}
			return sb.toString();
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
}
