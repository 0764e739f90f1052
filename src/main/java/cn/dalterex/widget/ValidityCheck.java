/*
 * Single-method check that returns whether something is valid.
 */
package cn.dalterex.widget;

public abstract interface ValidityCheck {
	public boolean validate();
}
