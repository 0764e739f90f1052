/*
 * Response model for a live index. blive is a Page of VideoInfo and live is a plain list,
 * alongside the vfreeTime, mfreeTime, code and info fields that AsysIndexData also has. All fields
 * are references that stay null when absent from the data.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class LiveIndexData implements Serializable {
	
	private Page<VideoInfo> blive;
	private List<VideoInfo> live;
	private Integer vfreeTime;
	private Integer mfreeTime;
	
	private Integer code;
	private String info;
	public Page<VideoInfo> getBlive() {
		return blive;
	}
	public Integer getCode() {
		return code;
	}
	public String getInfo() {
		return info;
	}
	public List<VideoInfo> getLive() {
		return live;
	}
	public Integer getMfreeTime() {
		return mfreeTime;
	}
	public Integer getVfreeTime() {
		return vfreeTime;
	}
	public void setBlive(Page<VideoInfo> blive) {
		this.blive = blive;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setLive(List<VideoInfo> live) {
		this.live = live;
	}
	public void setMfreeTime(Integer mfreeTime) {
		this.mfreeTime = mfreeTime;
	}
	public void setVfreeTime(Integer vfreeTime) {
		this.vfreeTime = vfreeTime;
	}
	
	
}
