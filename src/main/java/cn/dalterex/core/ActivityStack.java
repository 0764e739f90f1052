/*
 * Keeps a static stack of UtilityHolder entries and pops them through back. The one- and
 * two-argument overloads funnel into the four-argument form with a count of 1.
 */
package cn.dalterex.core;

import java.util.Stack;

public final class ActivityStack {
	private static Stack<UtilityHolder> stack = new Stack<UtilityHolder>();

	/**
	 * Passes backToExit as true, so an empty stack or a null top returns true without popping.
	 */
	public static boolean back(final boolean back) {
		return back(true, back);
	}

	public static boolean back(final boolean back, boolean b) {
		return back(1, back, false, b);
	}

	// Pops the top entry and then "back" more; returns false only when the last popped entry is non-null
	public static boolean back(final int back, final boolean backToExit,
			final boolean isAlert, final boolean alertPopup) {
		UtilityHolder holder = null;
		boolean tag = true;
		if (backToExit) {
			if (stack.size() == 0 || stack.peek() == null) {
				return true;
			}
		}
		// Runs only with at least two entries and a non-null top. Example: size 3 and back 1 pops
		// the top and one more, leaving 1. A count larger than size-1 makes Stack.pop throw
		// EmptyStackException.
		if (stack.size() >= 2) {
			UtilityHolder frame = stack.peek();
			if (frame != null) {
				int back2 = back > 0 ? back : 1;
				stack.pop();
				for (int i = 0; i < back2; i++) {
					holder = stack.pop();
				}
				if (holder != null) {
					tag = false;
				}
				return tag;
			}
		}
		return true;
	}
}
