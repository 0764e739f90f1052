/*
 * Enum with three values: UP, DOWN and NORMAL.
 */
package cn.dalterex.widget;

enum ScrollDirection {
	UP, DOWN, NORMAL;
}
