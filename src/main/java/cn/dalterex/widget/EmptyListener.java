/*
 * Interface with no methods, so implementing it requires no code.
 */
package cn.dalterex.widget;

public abstract interface EmptyListener {
}
