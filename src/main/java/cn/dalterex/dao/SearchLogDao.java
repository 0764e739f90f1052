/*
 * Stores search keywords in search_log without duplicates and lists the newest 30. Keywords are
 * trimmed before both the duplicate check and the insert. Each method opens and closes its own
 * database through the current activity.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dalterex.utils.AppNavigator;

import java.util.ArrayList;
import java.util.List;

public final class SearchLogDao {

	public static boolean saveKeyword(String keyword) {
		if(keyword == null){
			return false;
		}
		// Trimming makes " abc" and "abc" the same keyword.
		keyword = keyword.trim();
		if(keyword.length() > 10){
			keyword = keyword.trim();
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			cursor = db.rawQuery("select count(*) as c from search_log where keyword =? ", new String[]{keyword});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				cursor.close();
				// A duplicate returns false. The stored row keeps its old id, so searching it
				// again does not move it up the list.
				if(count > 0){
					return false;
				}
			}else{
				cursor.close();
				return false;
			}
			// This insert does not cap the table; only queryKeywords limits what is returned.
			db.execSQL("insert into search_log(keyword)values(?)",new String[]{keyword});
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
		return true;
	}
	
	public static List<String> queryKeywords(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			// Highest id first, so the most recently added keywords lead the list.
			cursor = db.rawQuery("select keyword from search_log order by id desc limit 30", new String[]{});
			List<String> result = new ArrayList<String>();
			while(cursor.moveToNext()){
				String keyword = cursor.getString(0);
				result.add(keyword);
			}
			cursor.close();
			return result;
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
		// Reached only on error; an empty table yields an empty list, not null.
		return null;
	}
}
