package cn.dalterex;

import android.app.Activity;

import cn.dalterex.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the server stand-in, then SplashActivity as a phone launches it, going on by
 * itself to HomeActivity; prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Activity current = AppRunner.launch(SplashActivity.class, null);
		print(current);
		Activity last = current;
		// The walk is bounded at 30 s in all, even when HomeActivity is never reached.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end && !(last instanceof HomeActivity)) {
			if (last instanceof HelpActivity) {
				// a new user swipes through the help to its last page and taps the button there
				android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) last.findViewById(R.id.help_pager);
				// The "立即体验" button is on the help's last page.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				AppRunner.click(last, "立即体验");
			}
			if (last instanceof cn.dalterex.activity.IndexActivity) {
				// the index's bottom bar: 新闻 opens the news index in the home screen
				AppRunner.click(last, "新闻");
			}
			final Activity before = last;
			// Waits up to 10 s for any activity other than the current one.
			last = AppRunner.follow(last, a -> a != before, 10000);
			print(last);
		}
		// The predicate never holds, so this only lets 3 s pass before the final screen is
		// printed.
		AppRunner.follow(last, a -> false, 3000);
		print(last);
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		for (String line : AppRunner.screen(a)) {
			System.out.println("   " + line);
		}
	}
}
