/*
 * Tracks alert messages per app version code in alter_info so callers can decide whether to show
 * one. saveAlterInfo inserts a first-seen message and returns true, and for an already stored
 * message returns its stored repeat flag as a boolean. clearOldAlterInfo deletes rows from other
 * versions, so messages count as new again after the version code changes.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import cn.dalterex.utils.AppNavigator;

public final class AlterInfoDao
{

	public static boolean clearOldAlterInfo()
	{
		int ver = AppNavigator.getVersionCode();
		SQLiteDatabase db = null;
		try
		{
			db = new CacheDbHelper(AppNavigator.getCurrentActivity())
					.getWritableDatabase();
			// Every row whose appver differs from the running version code is removed.
			db.execSQL("delete from alter_info where appver!=?",
					new Object[]
					{ ver });
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}
		return false;
	}

	/**
	 * 记录提示信息记录，
	 * 
	 * @param info
	 *            提示信息内容
	 * @param isRepeat
	 *            是否允许重复显示
	 * @return 新记录或允许重复时返回true
	 */
	public static boolean saveAlterInfo(String info, int isRepeat)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		int ver = AppNavigator.getVersionCode();
		try
		{
			db = new CacheDbHelper(AppNavigator.getCurrentActivity())
					.getWritableDatabase();

			cur = db
					.rawQuery(
							"select isrepeat from alter_info where appver=? and info=?",
							new String[]
							{ ver + "", info });
			int check = 0;
			if (cur.moveToNext())
			{
				check = cur.getInt(0);
				cur.close();
				// A stored isrepeat of 1 gives true and 0 gives false; the isRepeat passed in this
				// call is ignored once a row exists.
				if (check > 0)
				{
					return true;
				}
				return false;
			}
			else
			{
				String lmtime = DateFormat.format("yyyyMMddkkmmss",
						System.currentTimeMillis()).toString();
				db
						.execSQL(
								"insert into alter_info(info,isrepeat,appver,lmtime)values(?,?,?,?)",
								new Object[]
								{ info, isRepeat, ver, lmtime });
			}
			return true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (cur != null)
			{
				cur.close();
			}
			if (db != null)
			{
				db.close();
			}
		}
		// Also the result when any exception was caught, so false does not tell a suppressed
		// repeat from an error.
		return false;
	}
}
