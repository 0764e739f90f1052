/*
 * Loads the choice list with request 9905 for the given type through the base-class request.
 * handleResponse parses it into items, and onDataLoaded builds the ListSelAdapter with defaultId
 * preselected. btn_ok returns the adapter's selected item under the key for the type. For type 3 a
 * dialog takes a typed count, and its text field goes to ConfirmUserCountRunnable.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.dalterex.R;
import cn.dalterex.adapter.ListSelAdapter;
import cn.dalterex.bean.ListSelItem;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;

import java.util.List;

/**
 * 单选列表页: picks one item and returns it to the caller. The extra "type" says what is picked:
 * 1 an upload topic ("defaultTopic", result "topic"), 2 an activity theme ("defaultTheme", result
 * "theme"), 3 a number of people ("defaultUsers", result "users", a count can also be typed in).
 * A result without the item clears the caller's choice.
 */
public class ListSelActivity extends SimpleBaseActivity {

	private int type;
	private Long defaultId;
	private ListView listView;
	private ListSelAdapter adapter;
	private List<ListSelItem> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		// Defaults to 1; any type other than 2 or 3 gets the topic title, default key and result
		// key.
		type = intent.getIntExtra("type", 1);
		String title;
		if (type == 2) {
			// A missing default reads as 0.
			defaultId = intent.getLongExtra("defaultTheme", 0L);
			title = "活动主题";
		} else if (type == 3) {
			defaultId = intent.getLongExtra("defaultUsers", 0L);
			title = "参与人数";
		} else {
			defaultId = intent.getLongExtra("defaultTopic", 0L);
			title = "选择话题";
		}
		setContentView(R.layout.ugc_topic_sel);
		setTitle(title);
		listView = (ListView) findViewById(R.id.listView);
		if (type == 3) {
			findViewById(R.id.btn_user_count).setVisibility(View.VISIBLE);
		}
		// The type goes into the query string, and no extra parameters are sent.
		request("api?reqNo=9905&type=" + type, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleResponse(String result, boolean load, Object data) {
		items = (List<ListSelItem>) JsonParser.parseWithType(result, new ListSelItemTypeToken(this).getType());
		// A reply that does not parse shows a failure message and returns false instead of true.
		if (items == null) {
			sendMessage(3, "加载失败");
			return false;
		}
		return true;
	}

	@Override
	protected void onDataLoaded() {
		adapter = new ListSelAdapter(this, items);
		// The caller's current choice is marked when the list appears.
		adapter.setSelectedId(defaultId);
		listView.setAdapter(adapter);
	}

	@Override
	public boolean viewOnClick(View v) {
		if (super.viewOnClick(v)) {
			return true;
		}
		int id = v.getId();
		if (id == R.id.btn_ok) {
			Intent result = new Intent();
			// The adapter is null until the list has loaded, so OK before then returns no item and
			// clears the caller's choice.
			ListSelItem item = adapter == null ? null : adapter.getSelectedItem();
			if (item != null) {
				// Type 2 gives "theme", type 3 gives "users", and anything else gives "topic".
				result.putExtra(type == 2 ? "theme" : (type == 3 ? "users" : "topic"), item);
			}
			// RESULT_OK is sent even without an item.
			setResult(RESULT_OK, result);
			finish();
		} else if (id == R.id.btn_user_count) {
			EditText countInput = new EditText(this);
			countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			countInput.setHint("请输入人数(至少2人)");
			DialogUtils.showLayoutDialog("参与人数", countInput, new ConfirmUserCountRunnable(this, countInput));
		}
		// True for every view, handled or not.
		return true;
	}
}
