/*
 * Serializable model for one carousel or ad image. It holds a display name, an image URL or local
 * path, an isad flag, and a link whose meaning depends on linkType, which is compared against the
 * LINK_ constants declared here.
 */
package cn.dalterex.bean;

import java.io.Serializable;

public class AdvertiseImg implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after field changes.
	 */
	private static final long serialVersionUID = 197777779L;
	// 跳转类型
	public static final int LINK_VIDEO = 1;// 回看，点播
	public static final int LINK_LIVE = 2;// 直播
	public static final int LINK_TOPIC = 3;// 专题
	public static final int LINK_BCAST = 4;// 广播回看，点播
	public static final int LINK_BLIVE = 5;// 广播直播
	public static final int LINK_BTOPIC = 6;// 广播专题
	public static final int LINK_NEWS = 7;// 新闻详情页
	public static final int LINK_MOVIES = 8;// 影视点播
	public static final int LINK_WEB = 9; // web页面访问
	public static final int LINK_WEB_BROWSER = 91; // web页面访问,在浏览器打开
	public static final int LINK_WJSJ_ACT = 41;
	public static final int LINK_UGC_TOPIC = 300;// UGC专题
	public static final int LINK_UGC = 301;// UGC信息详情
	public static final int LINK_UGC_VIDEO302 = 302;// 视频
	public static final int LINK_UGC_IMAGE = 3201;// 图片
	public static final int LINK_UGC_VIDEO = 3202;// 视频

	public static final int LINK_NEWS_HTML = 71;// html格式的新闻页
	public static final int LINK_MOVIES80 = 80;

	public static final int TYPE_NEWS_COLUMN = 601;//新闻资讯栏目
	/**
	 * Starts false and changes only through setIsad.
	 */
	private boolean isad = false;//是否广告
	private String name;// 节目名称
	private String link;// 可以为视频ID/专题/新闻/url
	private String img;// 广告图片
	/**
	 * Boxed, so it may be null; unboxing it to compare with an int constant would throw
	 * NullPointerException.
	 */
	private Integer linkType;// 链接类型
	/**
	 * Independent of img; nothing here chooses between the two.
	 */
	private String localPath; // 本地图片

	public String getImg() {
		return img;
	}

	public String getLink() {
		return link;
	}

	public Integer getLinkType() {
		return linkType;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getName() {
		return name;
	}

	public boolean isIsad() {
		return isad;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIsad(boolean isad) {
		this.isad = isad;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLinkType(Integer linkType) {
		this.linkType = linkType;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setName(String name) {
		this.name = name;
	}

}
