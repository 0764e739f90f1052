/*
 * Serializable advertisement entry whose main logic derives a local cache file name and path from
 * its page, position, type, id and icon string. getLocalFilePath builds on getLocalFileName, and
 * toAdImg copies the link data into an AdvertiseImg flagged as an ad.
 */
package cn.dalterex.bean;

import android.os.Environment;

import java.io.Serializable;

public class YrtAdInfo implements Serializable {

	private Integer position;
	private String icon;
	private Long id;
	private Integer type;// 文件类型 0pic; 其他mp4
	private Integer len;
	private String link;
	private String name;
	private Integer linkType;
	private Integer page;// 页面
	
	public String getIcon() {
		return icon;
	}

	public Long getId() {
		return id;
	}

	public Integer getLen() {
		// A null length reads as 0, so callers can unbox without a check, while the stored field
		// stays null.
		return len==null?0:len;
	}

	public String getLink() {
		return link;
	}

	public Integer getLinkType() {
		return linkType;
	}
	
	/**
	 * 获取本地文件名(不含路径),页面或位置缺失时以"a"代替
	 * */
	public String getLocalFileName() {
		// Worked example: page 2, position null, type 1, id 7 and icon "h/x/ad.mp4" build "2_",
		// "2_a_", "2_a_1_", "2_a_1_7" and finally "2_a_1_7_ad.mp4".
		String name = "";
		Integer temp = getPage();
		String page = (temp==null||temp<0)?"a":String.valueOf(temp);
		name += page+"_";
		temp = getPosition();
		String position  = (temp==null||temp<0)?"a":String.valueOf(temp);
		name += position+"_";
		int type = getType()==null?0: getType();
		name += type+"_";
		// A null id is appended as the text "null" by string concatenation.
		name += getId();
		int slashLoc =-1;
		if(this.icon!=null)
		  slashLoc = this.icon.lastIndexOf("/");
		// With a null icon or no slash in it, the extension follows the type: null or 0 gives
		// .png, any other value .mp4. An icon ending in "/" adds only a trailing underscore.
		if(slashLoc!=-1){
			name += "_"+icon.substring(slashLoc+1);
		}else{
			if(getType()==null||getType()==0)
				name+=".png";
			else
				name+=".mp4";
		}
		return name;
	}
	
	public String getLocalFilePath(){
		String filename = getLocalFileName();
		StringBuilder sb = new StringBuilder();
		// Every cache file sits in a yntv folder directly under the external storage directory.
		sb.append(Environment.getExternalStorageDirectory()+"/yntv/");
		sb.append(filename);
		return sb.toString();
	}

	public String getName() {
		return name;
	}

	public Integer getPage() {
		return page;
	}

	public Integer getPosition() {
		return position;
	}

	public Integer getType() {
		return type;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLen(Integer len) {
		this.len = len;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLinkType(Integer linkType) {
		this.linkType = linkType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public void setType(Integer type) {
		this.type = type;
	}
	
	/**
	 * Only isad, link and linkType are set on the new object; icon, name, id and the file path are
	 * not carried over.
	 */
	public AdvertiseImg toAdImg(){
		AdvertiseImg adimg = new AdvertiseImg();
		adimg.setIsad(true);
		adimg.setLink(link);
		adimg.setLinkType(linkType);
		return adimg;
	}
}
