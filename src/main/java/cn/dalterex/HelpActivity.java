/*
 * Pages through the help texts in a ViewPager. The inner adapter inflates one help_page per entry
 * of PAGES and shows the start button only on the last page. Tapping that button reaches
 * viewOnClick, and startIndex then saves the browsed version in the preferences before it opens
 * IndexActivity and finishes. The launch intent's "synDownApk" flag and a positive "introid" are
 * passed on to the index screen.
 */
package cn.dalterex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalterex.activity.IndexActivity;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.PrefUtils;

/**
 * First-run help: a few pages to swipe through; the last one goes on to the index screen and
 * the help is not shown again for this version.
 */
public class HelpActivity extends Activity {

	/**
	 * One page per string: the array length is the page count, and its last index is the only page
	 * that shows the start button.
	 */
	private static final String[] PAGES = {
		"直播电视与广播，节目单随时查看",
		"视频点播、电影库，精彩不断",
		"新闻资讯、互动社区，分享身边事"
	};

	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// Reported to AppNavigator here and again in onResume, so the screen is tracked each time
		// it comes to the front.
		AppNavigator.trackActivity(this);
		pager = (ViewPager) findViewById(R.id.help_pager);
		pager.setAdapter(new HelpPagerAdapter());
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppNavigator.trackActivity(this);
	}

	public void viewOnClick(View view) {
		if (view.getId() == R.id.help_start) {
			startIndex();
		}
	}

	/**
	 * Marks the help as seen and starts the index screen, passing the launch extras on.
	 */
	final void startIndex() {
		PrefUtils.saveBrowsedVersion(this);
		Intent intent = new Intent(this, IndexActivity.class);
		Intent launch = getIntent();
		if (launch != null) {
			if (launch.getBooleanExtra("synDownApk", false)) {
				intent.putExtra("synDownApk", true);
			}
			// Defaults to -1, and only ids above 0 are forwarded; a missing or zero "introid" adds
			// neither "id" nor "introid".
			long introId = launch.getLongExtra("introid", -1);
			if (introId > 0) {
				intent.putExtra("id", "intro");
				intent.putExtra("introid", introId);
			}
		}
		startActivity(intent);
		// Finishing takes the help off the back stack, so Back from the index does not return to
		// it.
		finish();
	}

	private final class HelpPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so comparing identity is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = View.inflate(HelpActivity.this, R.layout.help_page, null);
			((TextView) page.findViewById(R.id.help_text)).setText(PAGES[position]);
			View start = page.findViewById(R.id.help_start);
			// With three entries only position 2 shows the button; GONE makes it take no space on
			// the other pages.
			start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Undoes the addView of instantiateItem; the key object is that same view.
			container.removeView((View) object);
		}
	}
}
