/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package cn.dalterex.widget;

public abstract interface EmptyCallback {
}
