/*
 * Progress listener that also receives text, notices and a second progress value.
 */
package cn.dalterex.core;

public interface CoreListener extends ProgressListener {

	void onText(String text);
	void onNotice(String text);
	void onProgress2(long progress);
}
