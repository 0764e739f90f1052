/*
 * Turns JSON strings into the app's bean types through one shared Gson instance, and serializes
 * objects back with toJson. Each typed parser gets its target Type from a TypeToken subclass,
 * which keeps generic arguments such as List<Comments> that a plain class literal would lose. On
 * failure most parsers return null, but they differ in what they log: a stack trace, the raw JSON,
 * both or nothing. parsePage catches nothing and throws to its caller.
 */
package cn.dalterex.utils;

import cn.dalterex.bean.Comments;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.IndexData;
import cn.dalterex.bean.LiveIndexData;
import cn.dalterex.bean.LivePlayTime;
import cn.dalterex.bean.MessageInfo;
import cn.dalterex.bean.NewsData;
import cn.dalterex.bean.NewsShowData;
import cn.dalterex.bean.NewsTopicData;
import cn.dalterex.bean.NewsVideoData;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.ReVerifyResult;
import cn.dalterex.bean.SearchData;
import cn.dalterex.bean.TvMsgData;
import cn.dalterex.bean.UserInitData;
import cn.dalterex.bean.VerifyResult;
import cn.dalterex.bean.VideoData;
import cn.dalterex.bean.VideoDetail;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.bean.VipInfo;
import cn.dalterex.bean.YrtAdInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

public final class JsonParser {
	/**
	 * One default-configured Gson used by every method; Gson instances can be shared across
	 * threads.
	 */
	private static final Gson gson=new GsonBuilder().create();
	
	/**
	 * Returns null silently when parsing fails.
	 */
	public static HttpResult parseHttpResult(String json){
		HttpResult rc=null;
		try{
			rc=gson.fromJson(json, (new HttpResultType()).getType());
		}catch(Exception e){}
		return rc;
	}
	
	/**
	 * T is inferred from the call site and not checked against type. A null type returns null
	 * without parsing, and a failure prints the JSON and the stack trace.
	 */
	public static <T> T parseWithType(String json,Type type){
		T rc=null;
		if(type!=null){
			try{
				rc=gson.fromJson(json, type);
			}catch(Exception e){
				System.out.println("error json:"+json);
				e.printStackTrace();
			}
		}
		return rc;
	}
	
	/**
	 * A null obj gives the string "null".
	 */
	public static String toJson(Object obj){
		return gson.toJson(obj);
	}
	
	/**
	 * Like the live, comment, TV message, news and detail parsers below, it prints the stack trace
	 * and returns null on failure.
	 */
	public static VideoData parseVideoData(String json){
		VideoData result=null;
		try{
			result=gson.fromJson(json, (new VideoDataType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static LiveIndexData parseLiveIndexData(String json){
		LiveIndexData result=null;
		try{
			result=gson.fromJson(json, (new LiveIndexDataType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public static List<LivePlayTime> parseLivePlayTimes(String json){
		List<LivePlayTime> times=null;
		try{
			times=gson.fromJson(json, (new LivePlayTimeListType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return times;
	}

	public static List<Comments> parseComments(String json){
		List<Comments> rc=null;
		try{
			rc=gson.fromJson(json, (new CommentsListType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return rc;
	}
	
	public static TvMsgData parseTvMsgData(String json){
		TvMsgData rc=null;
		try{
			rc=gson.fromJson(json, (new TvMsgDataType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return rc;
	}
	
	/**
	 * This parser and the next four log only the raw JSON on failure, with no stack trace.
	 */
	public static VerifyResult parseVerifyResult(String json){
		VerifyResult rc=null;
		try{
			rc=gson.fromJson(json, (new VerifyResultType()).getType());
		}catch(Exception e){
			System.out.println("error json:"+json);
		}
		return rc;
	}
	
	public static ReVerifyResult parseReVerifyResult(String json){
		ReVerifyResult rc=null;
		try{
			rc=gson.fromJson(json, (new ReVerifyResultType()).getType());
		}catch(Exception e){
			System.out.println("error json:"+json);
		}
		return rc;
	}
	
	public static List<YrtAdInfo> parseYrtAdInfos(String json){
		List<YrtAdInfo> rc=null;
		try{
			rc=gson.fromJson(json, (new YrtAdInfoListType()).getType());
		}catch(Exception e){
			System.out.println("error json:"+json);
		}
		return rc;
	}
	
	public static VipInfo parseVipInfo(String json){
		VipInfo rc=null;
		try{
			rc=gson.fromJson(json, (new VipInfoType()).getType());
		}catch(Exception e){
			System.out.println("error json:"+json);
		}
		return rc;
	}
	
	public static UserInitData parseUserInitData(String json){
		UserInitData rc=null;
		try{
			rc=gson.fromJson(json, (new UserInitDataType()).getType());
		}catch(Exception e){
			System.out.println("error json:"+json);
		}
		return rc;
	}
	
	public static SearchData parseSearchData(String json){
		SearchData rc=null;
		try{
			rc=gson.fromJson(json, (new SearchDataType()).getType());
		}catch(Exception e){
		}
		return rc;
	}
	
	/**
	 * Has no try block, so malformed JSON throws to the caller instead of returning null.
	 */
	public static Page<VideoInfo> parsePage(String json){
		return gson.fromJson(json,(new PageVideoInfoType()).getType());
	}
	
	public static MessageInfo parseMessageInfo(String json){
		MessageInfo info=null;
		// Null or whitespace-only input returns null without calling Gson.
		if(json!=null&&json.trim().length()!=0){
			try{
				info=gson.fromJson(json,(new MessageInfoType()).getType());
			}catch(Exception e){
			}
		}
		return info;
	}
	
	public static NewsData parseNewsData(String json){
		NewsData result=null;
		try{
			result=gson.fromJson(json, (new NewsDataType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static NewsTopicData parseNewsTopicData(String json){
		NewsTopicData result=null;
		try{
			result=gson.fromJson(json, (new NewsTopicDataType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static NewsVideoData parseNewsVideoData(String json){
		NewsVideoData result=null;
		try{
			result=gson.fromJson(json, (new NewsVideoDataType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static NewsShowData parseNewsShowData(String json){
		NewsShowData result=null;
		try{
			result=gson.fromJson(json, (new NewsShowDataType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public static VideoDetail parseVideoDetail(String json){
		VideoDetail result=null;
		try{
			result=gson.fromJson(json, (new VideoDetailType()).getType());
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Logs the JSON with a "==json:" prefix before the stack trace.
	 */
	public static IndexData parseIndexData(String json){
		IndexData result=null;
		try{
			result=gson.fromJson(json, (new IndexDataType()).getType());			
		}catch(Exception e){
			System.out.println("==json:"+json);
			e.printStackTrace();
		}
		return result;
	}
}
