/*
 * Two position callbacks: a bare int, or an int paired with a name.
 */
package cn.dalterex.callback;

public interface PositionListener {
	public void onPosition(int pos);

	public void onNamedPosition(final String name, final int pos);
}
