/*
 * Pairs a MessageInfo list with a primitive long time that reads 0 until set; the fixed
 * serialVersionUID pins the serialized form.
 */
package cn.dalterex.bean;

import java.io.Serializable;
import java.util.List;

public class MessageData implements Serializable {
	private static final long serialVersionUID = 197733779L;
	private List<MessageInfo> list;
	private long time;

	public List<MessageInfo> getList() {
		return list;
	}

	public long getTime() {
		return time;
	}

	public void setList(List<MessageInfo> list) {
		this.list = list;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
