/*
 * Keeps a history of played videos in the play_log table. Each method builds its own CacheDbHelper
 * from the current activity, opens the database, and closes the cursor and database in finally.
 * savePlayLog refreshes the row for a known video id, or inserts a new row and cuts the table back
 * to the 50 newest by createTime. queryPage reads that history newest first, one Page at a time.
 * hasPlayLog and clearPlayLog test for and remove all entries. Errors are printed and returned as
 * false or null rather than thrown.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.dalterex.bean.Page;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放日志数据库操作类
 */
public final class PlayLogDao {

	public static boolean savePlayLog(long vedioId,String videoName,String icon,String img,String url,int type,int fee,String upTime,String source){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			// Counting the rows for this video id decides between the update and the insert below.
			cursor = db.rawQuery("select count(*) as c from play_log where vedioId=?", new String[]{new StringBuilder().append(vedioId).toString()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				cursor.close();
				if(count > 0){
					// Only name, icon, image and fee are refreshed. createTime keeps its first
					// value, so replaying a video does not move it in the history order.
					db.execSQL("update play_log set videoName=?,icon=?,img=?,fee=? where vedioId=?",new Object[]{videoName,icon,img,fee,vedioId});
					// Returning here skips the trim, which is harmless because the row count did
					// not grow.
					return true;
				}
			}
			// createTime is the current time in milliseconds. It alone drives the sort order and
			// the trim.
			db.execSQL("insert into play_log(vedioId,videoName,icon,img,source,url,type,fee,upTime,createTime)values(?,?,?,?,?,?,?,?,?,?)",new Object[]{vedioId,videoName,icon,img,source,url,type,fee,upTime,System.currentTimeMillis()});
			// Keeps the 50 newest rows by createTime. With 51 rows, the single oldest one is
			// deleted.
			db.execSQL("delete from play_log where id not in (select id from play_log order by createTime desc limit 50) ",new Object[]{});
		}catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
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
	
	public static Page<VideoInfo> queryPage(int pageNo){
		// Zero or negative page numbers are treated as page 1.
		if(pageNo <= 0){
			pageNo = 1;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			Page<VideoInfo> page = new Page<VideoInfo>();
			page.setPageNo(pageNo);
			db = helper.getWritableDatabase();
			cursor = db.rawQuery("select count(*) as c from play_log ", new String[]{});
			if(cursor.moveToNext()){
				int totalCount = cursor.getInt(0);
				cursor.close();
				// An empty table returns a Page with only pageNo set and no result list.
				if(totalCount == 0){
					return page;
				}
				page.setTotalCount(totalCount);
				int pageSize = page.getPageSize();
				// The zero-based row offset, for example page 3 with page size 10 gives 20.
				int index = (pageNo - 1)*pageSize;
				// An offset at or past the end steps back one page. For example, 20 rows, page 3
				// and size 10 gives index 20, then 10, so rows 11 to 20 come back while pageNo
				// stays 3.
				if(totalCount <= index){
					index = index - pageSize;
				}
				// Both values are bound as text for the LIMIT offset,count clause. Rows come
				// newest first.
				cursor = db.rawQuery("select vedioId,videoName,icon,img,source,url,type,fee,upTime,createTime from play_log order by createTime desc limit ?,? ", new String[]{String.valueOf(index),String.valueOf(pageSize)});
				List<VideoInfo> result = new ArrayList<VideoInfo>();
				while(cursor.moveToNext()){
					long vid = cursor.getLong(0);
					String videoName = cursor.getString(1);
					String ico = cursor.getString(2);
					String img = cursor.getString(3);
					String source = cursor.getString(4);
					String url = cursor.getString(5);
					int type = cursor.getInt(6);
					int fee = cursor.getInt(7);
					String upTime = cursor.getString(8);
					VideoInfo info = new VideoInfo(vid,videoName,ico,img,url,type,fee,upTime,null,source);
					result.add(info);
				}
				page.setResult(result);
				return page;
			}else{
				cursor.close();
				return page;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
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
		// Reached only after an exception; a successful query always returns a Page.
		return null;
	}
	
	
	public static boolean hasPlayLog() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			cursor = db.rawQuery("select count(*) as c from play_log ", new String[]{});
			// True only for a positive count. The early return still runs finally, which closes
			// the cursor and database.
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count > 0){
					return true;
				}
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
		return false;
	}
	
	public static boolean clearPlayLog(){
		SQLiteDatabase db = null;
		try {
			CacheDbHelper helper = new CacheDbHelper(AppNavigator.getCurrentActivity());
			db = helper.getWritableDatabase();
			// Removes every row; the history is empty afterwards.
			db.execSQL("delete from play_log",new Object[]{});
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
}
