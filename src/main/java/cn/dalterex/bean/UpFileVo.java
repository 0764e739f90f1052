/*
 * Pairs a form field name with a local file path; unlike the other beans here it is not
 * Serializable.
 */
package cn.dalterex.bean;

/**
 * 上传的文件：表单字段名和本地路径
 */
public class UpFileVo {

	private String name; // 表单字段名
	private String path; // 本地文件路径

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
