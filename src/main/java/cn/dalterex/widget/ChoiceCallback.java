/*
 * Receives the chosen option's id, which is its index, and its text.
 */
package cn.dalterex.widget;

public interface ChoiceCallback {
	void onChoice(int optionId, String optionTitle);
}
