/*
 * Plain bean, not Serializable, for one friend invitation or group application: row id, sender,
 * group, note and status. The nested enum is stored by ordinal, so a new status may only be
 * appended after REFUSED. Inserting one anywhere else would make stored rows read back as a
 * different status.
 */
package cn.dalterex.bean.chat;

/**
 * 好友邀请或入群申请（存于 new_friends_msgs 表，status 列存 InviteMesageStatus 的序号）
 */
public class InviteMessage {

	private int id;
	private String from; // 发出邀请或申请的用户
	private String groupId; // 入群申请的群ID，好友邀请为空
	private String groupName;
	private String reason; // 附言
	/**
	 * Null until set, so readers must check it before a switch on it, which would throw on null.
	 */
	private InviteMesageStatus status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	/**
	 * 状态；序号存入数据库，顺序不可改变
	 */
	public enum InviteMesageStatus {
		/** 被邀请 */
		BEINVITEED,
		/** 被拒绝 */
		BEREFUSED,
		/** 对方同意 */
		BEAGREED,
		/** 被申请入群 */
		BEAPPLYED,
		/** 我已同意 */
		AGREED,
		/** 我已拒绝 */
		REFUSED
	}
}
