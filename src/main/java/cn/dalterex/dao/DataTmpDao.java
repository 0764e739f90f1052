/*
 * Caches one data string per integer type in data_tmp, stamped with the save time in epoch
 * seconds. saveCacheData overwrites the row for a type or inserts one. getCacheData reads that row
 * and flags it invalid when it is older than a timeout, taken from the app settings by default,
 * while getCacheString ignores age. Other methods empty the table or prune two fixed types by
 * time, each opening and closing its own database.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.dalterex.bean.CacheData;
import cn.dalterex.utils.AppNavigator;

public final class DataTmpDao
{
	public static CacheData getCacheData(int type)
	{
		// This value is compared against an age in seconds, so it must be a number of seconds.
		long d = AppNavigator.getApp().getCacheTimeout();
		return getCacheData(type, d);
	}

	/**
	 * 获取缓存
	 * 
	 * @param type
	 *            缓存类型
	 * 
	 * @param d
	 *            如果>=0，则缓存小于这个时间内的数据才会有效
	 * 
	 * @return 缓存数据，没有时返回null
	 */
	public static CacheData getCacheData(int type, long d)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		try
		{
			db = new CacheDbHelper(AppNavigator.getCurrentActivity())
					.getWritableDatabase();
			cur = db
					.rawQuery(
							"select inserttime,data,loadTime from data_tmp where type=? ",
							new String[]
							{ String.valueOf(type) });
			if (cur.moveToNext())
			{
				CacheData c = new CacheData();
				String data = cur.getString(1);
				// Null data, or data shorter than 2 characters after trimming, counts as no cache;
				// finally still closes the cursor and database.
				if (data == null || data.trim().length() < 2)
				{
					return null;
				}
				c.setData(data);
				if (d < 0)
				{
					c.setInvalid(false);
				}
				else
				{
					long insert = cur.getLong(0);
					// Example: stored at 1000, now 1300 gives an age of 300; d = 600 keeps it
					// valid, while d = 300 marks it invalid because the comparison is strict.
					if (System.currentTimeMillis() / 1000 - insert < d)
					{
						c.setInvalid(false);
					}
					else
					{
						c.setInvalid(true);
					}
				}

				// Stale entries are still returned with their data, so callers can fall back to
				// them while flagged invalid.
				return c;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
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
		return null;
	}

	public static boolean clearCacheData()
	{
		SQLiteDatabase db = null;
		try
		{
			db = new CacheDbHelper(AppNavigator.getCurrentActivity())
					.getWritableDatabase();
			db.execSQL("delete from data_tmp ", new Object[0]);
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

	public static synchronized boolean saveCacheData(int type, String data)
	{
		SQLiteDatabase db = null;
		Cursor cur = null;
		try
		{
			int id = 0;
			long insert = System.currentTimeMillis() / 1000;
			db = new CacheDbHelper(AppNavigator.getCurrentActivity())
					.getWritableDatabase();
			cur = db
					.rawQuery(
							"select id from data_tmp where type=? ",
							new String[]
							{ String.valueOf(type) });
			// Only the first matching row's id is used; if a type somehow has several rows, only
			// that one is updated.
			if (cur.moveToNext())
			{
				id = cur.getInt(0);
				cur.close();
			}
			else
			{
				cur.close();
			}
			if (id > 0)
			{
				db
						.execSQL(
								"update data_tmp set inserttime=?,data=? where id=?",
								new Object[]
								{ insert, data, id });
			}
			else
			{
				// loadTime is not set, so new rows leave it null.
				db
						.execSQL(
								"insert into data_tmp(type,inserttime,data)values(?,?,?)",
								new Object[]
								{ type, insert, data });
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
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
		return false;
	}

	/**
	 * 删除过期的缓存数据
	 * 
	 * @param times
	 * @return 是否成功
	 */
	public static boolean deleteExpiredCacheData(String times)
	{
		SQLiteDatabase db = null;
		try
		{
			db = new CacheDbHelper(AppNavigator.getCurrentActivity())
					.getWritableDatabase();
			// times is compared with inserttime, which saveCacheData writes as epoch seconds, so
			// the cutoff must use the same unit; types other than these two are never pruned here.
			db
					.execSQL(
							"delete from data_tmp where type=? and inserttime<?",
							new Object[]
							{ 3060201, times });
			db
					.execSQL(
							"delete from data_tmp where type=? and inserttime<?",
							new Object[]
							{ 315801, times });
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

	public static String getCacheString(int type)
	{
		// A negative timeout skips the age check, so stale data is returned as long as it passes
		// the length check.
		CacheData data = getCacheData(type, -1);
		if (data != null)
		{
			return data.getData();
		}
		else
		{
			return null;
		}
	}

}
