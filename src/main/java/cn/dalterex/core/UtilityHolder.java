/*
 * Empty final class whose only constructor is private, so no code outside it can create one;
 * ActivityStack uses it as its element type.
 */
package cn.dalterex.core;

final class UtilityHolder {

	private UtilityHolder() {
	}

}
