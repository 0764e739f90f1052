/*
 * Records which items the user liked in like_info, keyed by type and mid, and returns one type's
 * ids as a comma-delimited string. Each method opens and closes its own database through
 * CacheDbHelper.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.TimeFormat;

/**
 * 喜欢操作Dao类
 * @ClassName: LikeDao
 */
public final class LikeDao {
	/**
	 * 获取喜欢MID列表
	 * @param type
	 * @return
	 */
	public static StringBuilder getLikeMids(long type){
		SQLiteDatabase db=null;
		Cursor cursor=null;
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			db=dbHelper.getWritableDatabase();
			// Ids come newest first and are capped at 2000. inserttime holds only the day, so the
			// order within one day is not fixed.
			cursor=db.rawQuery("select mid from like_info where type=? order by inserttime desc limit 2000",new String[]{type+""});
			StringBuilder midStr=new StringBuilder();
			// A comma leads and one follows each id, so mids 12 and 7 give ",12,7,". With no rows,
			// the lone leading comma is removed below.
			midStr.append(",");
			while(cursor.moveToNext()){
				midStr.append(cursor.getLong(0)).append(",");
			}
			if(midStr.length()==1){
				midStr.deleteCharAt(0);
			}
			return midStr;
		}catch(Exception e){
			e.printStackTrace();
			// Failure returns null, which is distinct from the empty builder returned when there
			// are no likes.
			return null;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
	}
	
	/**
	 * 喜欢添加操作
	 * @param type
	 * @param mid
	 * @return
	 */
	public static boolean addLike(long type,long mid){
		SQLiteDatabase db=null;
		Cursor cursor=null;
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			db=dbHelper.getWritableDatabase();
			String getOldSql="select count(*) as c from like_info where type=? and mid=?";
			cursor=db.rawQuery(getOldSql,new String[]{type+"",mid+""});
			if (cursor.moveToNext()) {
				int count=cursor.getInt(0);
				cursor.close();
				if(count>0){
					// An existing like counts as success without inserting, so this method never
					// adds a second row for the same pair.
					return true;
				}
			}
			String qsql="insert into like_info(type,mid,inserttime)values(?,?,?)";
			db.execSQL(
					qsql,
					new Object[] { type, mid, TimeFormat.formatNow("yyyyMMdd")});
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
}
