/*
 * Opens the SQLite file used by the DAO classes at schema version 2, creating its tables on first
 * open and partly rebuilding them on upgrade. The DAOs construct a fresh helper for each call and
 * close the database themselves. ad_download_info is not created here; AdDownloadDao creates it.
 */
package cn.dalterex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助
 * 
 */
public final class CacheDbHelper extends SQLiteOpenHelper
{

	public CacheDbHelper(Context context)
	{
		// Raising this version number runs onUpgrade on devices that already have the file.
		super(context, "yrt318.db", null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// Each statement uses IF NOT EXISTS, so onCreate can run again from onUpgrade without
		// failing on tables that survive the upgrade.
		db
				.execSQL("CREATE TABLE IF NOT EXISTS play_log (id integer primary key autoincrement,movieId int(8),vedioId int(8),videoName varchar(80),icon varchar(80),img varchar(100),source varchar(64),url varchar(200),type int,upTime varchar(30),fee int(4),temp1 varchar(300),createTime int(8))");
		
		db
				.execSQL("CREATE TABLE IF NOT EXISTS collect_log (id integer primary key autoincrement,pId int(8),oid int(8),name varchar(120),icon varchar(256),img varchar(100),url varchar(256),remark varchar(1200),type int,createTime varchar(20),insertTime varchar(20),fee int(4),temp1 varchar(300))");

		db
				.execSQL("CREATE TABLE IF NOT EXISTS search_log (id integer primary key autoincrement,keyword varchar(40))");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS data_tmp (id integer primary key autoincrement,type int,inserttime int,data varchar(1600),loadTime int)");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS like_info (type int,mid int(8),inserttime int)");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS play_times (liveid int(8),playtimes varchar(2000),inserttime int)");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS movie_play_times (id integer primary key autoincrement,mid int(8),vid int(8),playtime int(8),totaltime int(8),lmtime varchar(18))");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS video_play_times (id integer primary key autoincrement,vid int(8),playtime int(8),totaltime int(8),lmtime varchar(18))");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS play_times_set (uid int(8),vid int(8),hm varchar(8),inserttime varchar(8))");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS live_play_log (liveId int(8),playTime varchar(20))");
				
		db
				.execSQL("CREATE TABLE IF NOT EXISTS alter_info (id integer primary key autoincrement,info varchar(300),isrepeat int(4),appver int(4),lmtime varchar(18))");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer)
	{
		// Only data_tmp and search_log are dropped, so cached data and search history are lost on
		// upgrade while the logs, play times and alter_info keep their rows. Because surviving
		// tables are skipped by IF NOT EXISTS, column changes made in onCreate never reach them.
		db.execSQL("DROP TABLE IF EXISTS data_tmp");
		db.execSQL("DROP TABLE IF EXISTS search_log");
		onCreate(db);
	}

}
