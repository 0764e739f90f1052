/*
 * Public-field holder for a video's title, duration, size, file path and ID, with no accessors or
 * checks.
 */
package cn.dalterex.bean.chat;

public class VideoEntity {
	public String title;
	public int duration;
	public int size;
	public String filePath;
	public int ID;
}
