/*
 * Records downloaded ad file paths in the ad_download_info table of the cache database.
 * saveDownloadInfo refreshes the timestamp of a path that is already recorded and inserts a row
 * for a new one, and deleteDownloadInfo removes rows by path. The static block creates the table
 * when the class first loads, using the current activity as context, and ignores any failure. Each
 * method opens its own writable database and closes it in finally, so no connection is shared
 * between calls or threads.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.TimeFormat;

public final class AdDownloadDao
{
	static
	{
		SQLiteDatabase db = null;
		try
		{
			db = new CacheDbHelper(AppNavigator.getCurrentActivity())
					.getWritableDatabase();
			// CacheDbHelper.onCreate does not create this table, so it is created here; if this
			// fails, later queries throw and the methods return false.
			db
					.execSQL("CREATE TABLE IF NOT EXISTS ad_download_info (id integer primary key autoincrement,filepath varchar(240),inserttime varchar(14))");
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}
	}

	/**
	 * 记录下载了的广告文件
	 * 
	 * @param filepath
	 *            文件路径
	 * @return 是否成功
	 */
	public synchronized static boolean saveDownloadInfo(String filepath)
	{
		if (filepath == null || filepath.length() == 0)
		{
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cur = null;
		try
		{
			db = new CacheDbHelper(AppNavigator.getCurrentActivity())
					.getWritableDatabase();
			cur = db
					.rawQuery(
							"select id from ad_download_info where filepath=?",
							new String[]
							{ filepath });
			// Stays 0 when no row matches; autoincrement ids start at 1, so id > 0 means the path
			// is already stored.
			int id = 0;
			if (cur.moveToNext())
			{
				id = cur.getInt(0);
			}
			cur.close();
			if (id > 0)
			{
				// An existing row only gets a new inserttime, so repeated saves of one path never
				// add a second row.
				db
						.execSQL(
								"update ad_download_info set inserttime=? where id=?",
								new Object[]
								{ TimeFormat.formatNow("yyMMddkkmmss"), id });
			}
			else
			{
				db
						.execSQL(
								"insert into ad_download_info(filepath,inserttime) values(?,?)",
								new Object[]
								{ filepath, TimeFormat.formatNow("yyMMddkkmmss") });
			}
			return true;
		}
		catch (SQLiteException ex)
		{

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
		// Reached only after an exception: SQLiteException is dropped silently, while any other
		// exception is printed first.
		return false;
	}

	/**
	 * Deletes every row with this path and returns true even when nothing matched, since execSQL
	 * reports no row count.
	 */
	public synchronized static boolean deleteDownloadInfo(String filepath)
	{
		if (filepath == null || filepath.length() == 0)
		{
			return false;
		}
		SQLiteDatabase db = null;
		try
		{
			db = new CacheDbHelper(AppNavigator.getCurrentActivity())
					.getWritableDatabase();
			db
					.execSQL(
							"delete from ad_download_info where filepath=?",
							new Object[]
							{ filepath });
			return true;
		}
		catch (SQLiteException ex)
		{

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
}
