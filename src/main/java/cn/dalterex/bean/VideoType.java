/*
 * Constants for content-type codes and shared strings. VideoInfo uses DEFAULT_VALUE as the
 * placeholder for a missing creation time or length. The codes are plain ints rather than an enum,
 * so callers compare against these values directly, and every value must stay distinct for those
 * comparisons to tell the types apart.
 */
package cn.dalterex.bean;

public class VideoType {
	/**
	 * 默认占位
	 */
	public static final String DEFAULT_VALUE = "未知";
	/**
	 * Separator string that this class only declares and never uses itself.
	 */
	public static final String LINK_SEP = ":::";

	/**
	 * 广播
	 */
	public static final int TYPE_BCAST = 3;

	/**
	 * 广播电台
	 */
	public static final int TYPE_BLIVE = 4;

	/**
	 * 广播专辑
	 */
	public static final int TYPE_BTOPIC = 5;
	
	/**
	 * 直播
	 */
	public static final int TYPE_LIVE = 1;

	/**
	 * 新闻
	 */
	public static final int TYPE_NEWS = 6;
	
	/**
	 * 新闻栏目
	 */
	public static final int TYPE_NEWS_COLUMN = 601;

	/**
	 * 新闻专辑
	 */
	public static final int TYPE_NEWS_TOPIC = 7;

	/**
	 * 新闻视频
	 */
	public static final int TYPE_NEWS_VIDEO = 8;

	/**
	 * 新闻图片集
	 */
	public static final int TYPE_NEWS_IMAGE = 9;

	/**
	 * 新闻昆明接口
	 */
	public static final int TYPE_NEWS_NENEWS = 11;
	
	/**
	 * 电影
	 */
	public static final int TYPE_MOVIE = 801;

	/**
	 * 专辑
	 */
	public static final int TYPE_TOPIC = 2;
	
	/**
	 * 视频
	 */
	public static final int TYPE_VIDEO = 0;
	
	/**
	 * Separate code from TYPE_UGC_VIDEO, so a check against one does not match the other.
	 */
	public static final int TYPE_UGC_VIDEO302 = 302;
	/**
	 * 用户视频
	 */
	public static final int TYPE_UGC_VIDEO = 3202;
	
	/**
	 * 用户图片
	 */
	public static final int TYPE_UGC_IMAGE=3201;

}
