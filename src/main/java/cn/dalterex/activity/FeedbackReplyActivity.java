/*
 * Loads the user's feedback and its replies from the server one page at a time. loadPage sends a
 * "feedback!reply" request, handleResponse stores the parsed page, and onDataLoaded applies it to
 * the adapter and updates pageNo and hasMore. The loading flag is set when a request goes out and
 * cleared in onDataLoaded, so the scroll listener asks for only one page at a time. Page 1
 * replaces the list, and later pages are appended.
 */
package cn.dalterex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.dalterex.R;
import cn.dalterex.adapter.FeedbackAdapter;
import cn.dalterex.bean.Feedback;
import cn.dalterex.bean.Page;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 反馈回复: the user's feedback with the replies, from "feedback!reply", a page at a time.
 */
public class FeedbackReplyActivity extends SimpleBaseActivity implements AbsListView.OnScrollListener {

	private FeedbackAdapter adapter;
	private ListView listView;
	private Page<Feedback> page;
	private int pageNo = 0;
	private boolean hasMore = false;
	private boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_reply);
		setTitle("反馈回复");
		listView = (ListView) findViewById(R.id.feedback_list);
		adapter = new FeedbackAdapter(this, new ArrayList<Feedback>());
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.feedback_empty));
		listView.setOnScrollListener(this);
		loadPage(1);
	}

	private void loadPage(int no) {
		// Set before the request so that onScroll, which fires repeatedly while the last row is
		// visible, does not send the same page again.
		loading = true;
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		String ltoken = PrefUtils.getString(this, "ltoken");
		// The token is sent only when one is stored.
		if (ltoken != null && ltoken.length() > 0) {
			params.add(new BasicNameValuePair("ltoken", ltoken));
		}
		// Page 1 is requested without a pageNo parameter; from page 2 on the number is sent.
		if (no > 1) {
			params.add(new BasicNameValuePair("pageNo", String.valueOf(no)));
		}
		// The page number goes along as the request tag, but handleResponse does not read it and
		// takes the number from the reply.
		request("feedback!reply", params, Integer.valueOf(no));
	}

	@Override
	public final boolean handleResponse(String json, boolean load, Object tag) {
		// A reply that does not parse leaves page null, and onDataLoaded then skips it.
		page = JsonParser.parseWithType(json, new FeedbackPageTypeToken(this).getType());
		return true;
	}

	@Override
	protected final void onDataLoaded() {
		// Cleared before the null check, so a reply that failed to parse does not stop later
		// loads.
		loading = false;
		if (page == null) {
			return;
		}
		// The next scroll asks for pageNo + 1, so after page 1 it asks for page 2.
		pageNo = page.getPageNo();
		hasMore = page.hasMore();
		if (pageNo <= 1) {
			adapter.setFeedbacks(page.getResult());
		} else {
			adapter.addFeedbacks(page.getResult());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Unlike the local lists, the request here is asynchronous, so the loading check keeps a
		// second request from starting while one is pending.
		if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadPage(pageNo + 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean viewOnClick(View v) {
		return super.viewOnClick(v);
	}
}
