/*
 * Stores the user's collected items in the collect_log table and reads them back one page at a
 * time. Each public method builds a new CacheDbHelper on the current activity, opens the database,
 * and closes it in finally, so no connection is shared between calls. Every bean-specific add
 * method maps its object onto addCollect. addCollect checks the id, the 40-row cap and duplicates,
 * then inserts and reports the outcome through DialogUtils toasts.
 */
package cn.dalterex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.dalterex.bean.MovieInfo;
import cn.dalterex.bean.News;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.TimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏操作Dao类
 * @ClassName: CollectDao
 */
public final class CollectDao {
	
	/**
	 * 通过分页对象来获取要显示的结果
	 * @param pageNo
	 * @return
	 */
	public static Page<VideoInfo> getCollectPage(int pageNo){
		Page<VideoInfo> page=null;
		SQLiteDatabase db=null;
		Cursor cursor=null;
		if(pageNo<=0) pageNo=1;
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			page=new Page<VideoInfo>();
			page.setPageNo(pageNo);
			db=dbHelper.getWritableDatabase();
			// The column order here must match the index reads in the loop below. The rows are
			// newest first, and limit ?,? takes the offset first and then the row count.
			String q="select oid,name,icon,img,url,type,fee,insertTime,remark,temp1 from collect_log order by insertTime desc limit ?,? ";
			cursor=db.rawQuery("select count(*) as c from collect_log ",new String[]{});
			if(cursor.moveToNext()){
				int totalc=cursor.getInt(0);
				cursor.close();
				if(totalc==0){
					// An empty table returns a page that has only pageNo set, with no total count
					// and no result list.
					return page;
				}
				page.setTotalCount(totalc);
				int size=page.getPageSize();
				// With a page size of 10, page 3 starts at offset 20. If only 20 rows exist, the
				// offset steps back one page to 10. It steps back only one page, so page 5 of 20
				// rows gives offset 30 and an empty result.
				int pageInd=(pageNo-1)*size;
				if(totalc<=pageInd){
					pageInd=pageInd-size;
				}
				// The offset and size go in as strings because rawQuery binds only String
				// arguments.
				cursor=db.rawQuery(q,new String[]{String.valueOf(pageInd),String.valueOf(size)});
				List<VideoInfo> result=new ArrayList<VideoInfo>();
				while(cursor.moveToNext()){
					long oid=cursor.getLong(0);
					String name=cursor.getString(1);
					String icon=cursor.getString(2);
					String img=cursor.getString(3);
					String url=cursor.getString(4);
					int type=cursor.getInt(5);
					int fee=cursor.getInt(6);
					String insertTime=cursor.getString(7);
					String remark=cursor.getString(8);
					String temp1=cursor.getString(9);
					VideoInfo vi=new VideoInfo(oid, name, icon, img, url, type, fee, insertTime, remark,temp1);
					result.add(vi);
				}
				page.setResult(result);
			}
			cursor.close();
		}catch(SQLiteException se){
			// SQLite failures return null without printing, so callers must handle a null page.
			return null;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return page;
	}
	
	/**
	 * 判断是否有收藏
	 * @return
	 */
	public static boolean hasCollects(){
		SQLiteDatabase db=null;
		Cursor cursor=null;
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			db=dbHelper.getWritableDatabase();
			cursor=db.rawQuery("select count(*) as c from collect_log ",new String[]{});
			// The result is true only when the count row exists and is positive. Any exception
			// gives false.
			if (cursor.moveToNext()) {
				int count=cursor.getInt(0);
				if(count>0){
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
	
	/**
	 * 删除收藏
	 * @param oid
	 * @param type
	 * @return
	 */
	public static synchronized boolean removeCollect(long oid,int type){
		SQLiteDatabase db=null;
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			db=dbHelper.getWritableDatabase();
			// Rows are matched on both oid and type, so the same oid under another type stays. The
			// success toast shows even when no row matched, because execSQL reports no
			// affected-row count.
			db.execSQL("delete from collect_log where oid=? and type=?",new Object[]{oid,type});
			DialogUtils.showToast("收藏删除成功！");
			return true;
		}catch(Exception e){
			e.printStackTrace();
			DialogUtils.showToast("收藏删除失败！");
			return false;
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
	
	/**
	 * 添加收藏数据
	 * @param oid			业务ID
	 * @param name			收藏标题
	 * @param icon			显示图标
	 * @param img			显示图片
	 * @param url			对应URL可空
	 * @param type			收藏类型
	 * @param fee			是否收费
	 * @param createTime	创建时间
	 * @param remark		备注
	 * @return 是否存供成功
	 */
	public static synchronized boolean addCollect(long oid, String name, String icon, String img, String url,
			int type, Integer fee, String createTime,String remark,String temp1) {
		if(fee==null){
			// A null fee is stored as 0.
			fee=0;
		}
		SQLiteDatabase db=null;
		Cursor cursor=null;
		// The label is used only in toast text. Types 6 to 3200 other than 801 fall through to the
		// default: type 6 gives "新闻" and type 3201 gives "内容".
		String typeName="新闻";
		if(type==0){
			typeName="视频";
		}else if(type==1){
			typeName="直播";
		}else if(type==2){
			typeName="专题";
		}else if(type==3){
			typeName="音频";
		}else if(type==4){
			typeName="音频直播";
		}else if(type==5){
			typeName="专题直播";
		}else if(type==801){
			typeName="影视";
		}else if(type>3200){
			typeName="内容";
		}
		if (oid < 1){
			// An oid below 1 is rejected before the database is opened.
			DialogUtils.showToast("此"+typeName+"不能收藏！");
			return false;
		}
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			db=dbHelper.getWritableDatabase();
			String getCountSql="select count(*) from collect_log ";
			cursor=db.rawQuery(getCountSql,new String[]{});
			if(cursor.moveToNext()){
				// The cap rejects only when more than 40 rows already exist, so a table holding 40
				// rows still accepts one more.
				if(cursor.getInt(0)>40){
					DialogUtils.showToast("您已达到最大收藏限制了！");
					return false;
				}
			}
			cursor.close();
			String getOldSql="select id from collect_log where oid=? and type=? ";
			cursor=db.rawQuery(getOldSql,new String[]{String.valueOf(oid),type+""});
			// A duplicate is an existing row with the same oid and type whose id is above 0.
			if(cursor.moveToNext()){
				if(cursor.getInt(0)>0){
					DialogUtils.showToast("您已经收藏过此"+typeName+"了！");
					return false;
				}
			}
			cursor.close();
			String qsql="insert into collect_log(oid,name,icon,img,url,type,fee,createTime,insertTime,remark,temp1)values(?,?,?,?,?,?,?,?,?,?,?)";
			// createTime is stored as given. insertTime is the current time as text, and
			// getCollectPage sorts on that text.
			db.execSQL(
					qsql,
					new Object[] { oid, name, icon, img, url, type, fee, createTime, TimeFormat.formatNow("yyyy-MM-dd kk:mm:ss"),remark,temp1});
			DialogUtils.showToast(typeName+"收藏成功！");
			return true;
		}catch(SQLiteException se){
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
	}

	/**
	 * 影视收藏
	 * @param m
	 * @return
	 */
	public static synchronized boolean addMovieCollect(MovieInfo m){
		// Movies are stored under type 801, with no img, url or temp1.
		return addCollect(m.getId(),m.getName(),m.getIcon(),null,null, 801, m.getFee(), m.getCreateTime(),m.getRemark(),null);
	}
	
	/**
	 * 添加新闻收藏
	 * @param news
	 * @return
	 */
	public static synchronized boolean addNewsCollect(News news){
		if(news==null) return false;
		Integer type=news.getType();
		// A null type or one below 6 becomes 6, which keeps news out of the codes 0 to 5 that
		// addCollect labels separately.
		if(type==null || type<6){
			type=6;
		}
		return addCollect(news.getId(),news.getTitle(), news.getIcon(), null, news.getUrl(),type, 0, news.getCreateTime(),news.getRemark(),null);
	}
	
	/**
	 * 添加UGC内容收藏
	 * @param ugc
	 * @return
	 */
	public static synchronized boolean addUgcCollect(UgcInfo ugc){
		if(ugc==null) return false;
		// UGC items use type 3201, which addCollect labels "内容". The UGC name is kept in temp1.
		return addCollect(ugc.getId(),ugc.getTitle(), ugc.getIcon(), null, ugc.getUrl(),3201, 0, ugc.getCreateTime(),ugc.getRemark(),ugc.getName());
	}
	
	/**
	 * 添加视频收藏
	 * @param v
	 * @return
	 */
	public static synchronized boolean addVideoCollect(VideoInfo v){
		String remark=v.getRemark();
		// Only types 2 and 3 keep their remark. Every other type stores a null remark.
		if(v.getType()!=2 && v.getType()!=3){
			remark = null;
		}
		return addCollect(v.getId(),v.getName(), v.getIcon(), v.getImg(), v.getUrl(), v.getType(), v.getFee(), v.getCreateTime(),remark,null);
	}
	
	/**
	 * 清空收藏
	 * @return
	 */
	public static boolean clearCollects(){
		SQLiteDatabase db=null;
		try{
			CacheDbHelper dbHelper=new CacheDbHelper(AppNavigator.getCurrentActivity());
			db=dbHelper.getWritableDatabase();
			// Removes every row from collect_log. The method returns true unless an exception is
			// thrown.
			db.execSQL("delete from collect_log",new Object[]{});
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return false;
	}
}
