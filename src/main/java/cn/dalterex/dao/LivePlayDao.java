/*
 * Keeps the last play time of each live stream in live_play_log and judges from it whether a play
 * falls in a set time window. A static initializer creates the table the first time the class
 * loads and swallows any error. savePlayLog then updates or inserts the row for a liveId, and
 * shouldSavePlay reads that time back.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.dalterex.utils.AppNavigator;

/**
 * 直播播放记录Dao操作
 * @ClassName: LivePlayDao
 */
public final class LivePlayDao {

	static{
		SQLiteDatabase db=null;
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			db=dbHelper.getWritableDatabase();
			// The table has no key. savePlayLog keeps one row per liveId by updating whenever a
			// row already exists.
			String sql="CREATE TABLE IF NOT EXISTS live_play_log (liveId int(8),playTime varchar(20))";
			db.execSQL(sql);
		}catch(Exception e){
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
	
	/**
	 * 保存播放最新时间
	 * @param liveId
	 * @return
	 */
	public static boolean savePlayLog(long liveId){
		SQLiteDatabase db=null;
		Cursor cursor=null;
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			db=dbHelper.getWritableDatabase();
			String getOldSql="select count(*) as c from live_play_log where liveId=?";
			cursor=db.rawQuery(getOldSql,new String[]{liveId+""});
			if (cursor.moveToNext()) {
				int count=cursor.getInt(0);
				cursor.close();
				if(count>0){
					// playTime is stored as epoch milliseconds in text form, which shouldSavePlay
					// reads back with getLong.
					db.execSQL("update live_play_log set playTime=? where liveId=?",new Object[]{System.currentTimeMillis()+"",liveId});
					return true;
				}
			}
			db.execSQL("insert into live_play_log(liveId,playTime)values(?,?)",new Object[]{liveId,System.currentTimeMillis()+""});
		}catch(SQLiteException se){
			se.printStackTrace();
			return false;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return true;
	}
	
	/**
	 * 是否可以播放
	 * @param liveId
	 * @return
	 */
	public static boolean shouldSavePlay(Long liveId){
		// A null or non-positive id returns true without touching the database.
		if(liveId==null || liveId<1) return true;
		SQLiteDatabase db=null;
		Cursor cursor=null;
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			db=dbHelper.getWritableDatabase();
			String getOldSql="select playTime from live_play_log where liveId=? ";
			cursor=db.rawQuery(getOldSql,new String[]{liveId+""});
			if (cursor.moveToNext()) {
				long lastPlayTime = cursor.getLong(0);	//上次播放时间
				long now=System.currentTimeMillis();	//当前系统时间
				cursor.close();
				long jian = now-lastPlayTime;
				// The result is true only when the last play was more than 5 seconds and less than
				// 2 hours ago. A play 10 seconds ago gives true, while 1 second or 3 hours ago
				// gives false. A missing row also ends in false.
				if(jian > 5*1000 && jian < 2 * 60 * 60 * 1000){
					return true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return false;
	}
}
