/*
 * Lets the user edit one of their uploaded UGC items, filled in from the UgcInfo given to
 * setUgcInfo, which must be called before onCreateView because that method reads it straight away.
 * Tapping an image in the grid calls back into onResult, which opens the full image. Picking a
 * topic goes out to ListSelActivity and comes back through onActivityResult as request 400,
 * setting topicId. On submit, viewOnClick checks the fields and asks for confirmation before
 * running UgcEditTask; delete asks first and then runs UgcDeleteTask. The server reply is parsed
 * in httpJsonParse.
 */
package cn.dalterex.fragment.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.ImageActivity;
import cn.dalterex.activity.ListSelActivity;
import cn.dalterex.adapter.list2.ImageGridAdapter;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.ListSelItem;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.callback.ResultListener;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;

public class UgcEditFragment extends BaseFragment implements ResultListener {

	private GridView imageGrid;

	private ImageGridAdapter imageAdapter;

	private EditText titleEdit;

	private EditText remarkEdit;

	private EditText topicEdit;

	UgcInfo ugcInfo;

	/**
	 * Zero means no topic chosen; submit rejects anything below 1, so the stored topic or a picked
	 * one must replace it.
	 */
	Long topicId = 0L;

	@Override
	public final void onResult(int index, String result) {
		// A null or 0 type is treated as an image item; any other type only shows a toast.
		Integer type = ugcInfo.getType();
		if (type == null || type == 0) {
			// The index picks the matching entry from the semicolon-separated url list, e.g. url
			// "a.jpg;b.jpg" with index 1 gives "b.jpg"; an index out of range keeps the string the
			// caller passed.
			String[] links = ugcInfo.getUrl().split(";");
			if (links.length > index) {
				result = links[index];
			}

			// A relative path gets the UGC server base prepended, so "b.jpg" becomes the base URL
			// followed by "b.jpg".
			if (!result.startsWith("http://")) {
				result = ServerConfig.getInstance().getUgcUrl() + result;
			}
			Intent intent = new Intent(getContext(), ImageActivity.class);
			intent.putExtra("img", result);
			startActivity(intent);

		} else {
			DialogUtils.showToast("视频暂时不支持预览");
		}

	}

	public final void setUgcInfo(UgcInfo ugcInfo) {
		this.ugcInfo = ugcInfo;
	}

	@Override
	public boolean httpJsonParse(String result, boolean isCache, Object tag) {
		// An unparsable reply sends no message; the method returns true in every case.
		HttpResult s = JsonParser.parseHttpResult(result);
		if (s != null) {
			if (s.getCode() == 0) {
				YunNanTV app = getApp();
				if (app != null) {
					// Setting the update flag makes UgcMyFragment.viewVisible reload the user's
					// list even though it has already loaded data.
					app.setUpdateRequired(true);
				}
				sendMsg(4, s.getInfo());
			} else {
				sendMsg(3, s.getInfo());
			}
		}
		return true;
	}

	@Override
	public void initView(boolean cacheData, Object tag) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 400 is the request code passed to startActivityForResult in viewOnClick. Null data
		// leaves the topic as it was, while an empty selection clears both topicId and the field.
		case 400:
			if (data != null) {
				ListSelItem item = (ListSelItem) data
						.getSerializableExtra("topic");
				if (item == null) {
					topicId = 0L;
					topicEdit.setText("");
				} else {
					topicId = item.getId();
					topicEdit.setText(item.getName());
				}
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ugc_edit, null);
		topicEdit = (EditText) rootView.findViewById(R.id.edit_list);
		titleEdit = (EditText) rootView.findViewById(R.id.edit_title);
		remarkEdit = (EditText) rootView.findViewById(R.id.edit_remark);
		imageGrid = (GridView) rootView.findViewById(R.id.image_grid);

		// ugcInfo must already be set, or these calls throw.
		topicEdit.setText(ugcInfo.getTopicName());
		titleEdit.setText(ugcInfo.getTitle());
		remarkEdit.setText(ugcInfo.getRemark());
		// A stored topic seeds topicId so that an unchanged item passes the submit check without a
		// new pick.
		if (ugcInfo.getTopic() != null) {
			topicId = ugcInfo.getTopic();
		}

		// Each semicolon-separated icon entry becomes one grid cell; this fragment receives the
		// taps through onResult.
		String[] icons = ugcInfo.getIcon().split(";");
		imageAdapter = new ImageGridAdapter(getContext(), icons);
		imageAdapter.setResultListener(this);
		imageGrid.setAdapter(imageAdapter);

		initView(true, null);
		return rootView;
	}

	@Override
	public int topBlannerDisplay() {
		return 15;
	}

	@Override
	public String topBlannerTitle() {
		return "UGC编辑";
	}

	@Override
	public boolean viewOnClick(View v) {
		if (super.viewOnClick(v)) {
			return true;
		}
		int id = v.getId();
		if (id == R.id.delete) {
			DialogUtils.showDialog("温馨提示", "确定要删除此内容吗", new UgcDeleteTask(this));
		} else if (id == R.id.edit_list) {
			if (ugcInfo != null) {
				// Opening the selector resets topicId to the stored topic (possibly null) and
				// passes it as the default, so a pick made earlier and not submitted is dropped.
				topicId = ugcInfo.getTopic();
				Intent intent = new Intent(getContext(), ListSelActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("defaultTopic", topicId);
				startActivityForResult(intent, 400);
			}

		} else if (id == R.id.submit || id == R.id.btn_item) {
			// topicId starts as the item's topic; an item without one must have a topic picked.
			if (topicId == null || topicId < 1) {
				DialogUtils.showToast("请选择UGC专题");
				return true;
			}
			// Checks run in this order and stop at the first failure: topic, empty title, empty
			// remark, then remark length.
			String title = titleEdit.getText().toString().trim();
			String remark = remarkEdit.getText().toString().trim();
			if (title.length() == 0) {
				DialogUtils.showToast("请填写标题信息");
				return true;
			}
			if (remark.length() == 0) {
				DialogUtils.showToast("请填写上传内容描述");
				return true;
			}
			// The trimmed remark must be 5 to 150 characters; "abcd" (4) is rejected, while 5 or
			// 150 characters are accepted.
			if (remark.length() < 5 || remark.length() > 150) {
				DialogUtils.showToast("上传内容长度为5-150位");
				return true;
			}
			// The no-change check applies only when the item has a stored topic; all three of
			// topic, title and remark must match for submission to be refused.
			if (ugcInfo.getTopic() != null && topicId.equals(ugcInfo.getTopic())
					&& title.equals(ugcInfo.getTitle())
					&& remark.equals(ugcInfo.getRemark())) {
				DialogUtils.showToast("内容未改变");
				return true;
			}
			DialogUtils.showDialog("温馨提示", "确定要重新提交此内容吗",
					new UgcEditTask(this, title, remark));
		} else {
			// Returning false leaves the click to other handlers.
			return false;
		}
		return true;
	}
}
