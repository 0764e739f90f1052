package cn.dalterex.bean;

/*
 * 评论类型
 */
public class CommentsType {
	public static final int COMM_TYPE_NEWS = 0;//新闻
	public static final int COMM_TYPE_VIDEO = 1;//视频
	public static final int COMM_TYPE_FM = 2;//电台
	public static final int COMM_TYPE_UGC = 3;//UGC

	public static final int COMM_TYPE_MOVIE = 4;//影视
	/**
	 * Shares the value 601 with AdvertiseImg.TYPE_NEWS_COLUMN.
	 */
	public static final int COMM_TYPE_NEWS_COLUMN = 601;//新闻资讯栏目
}
