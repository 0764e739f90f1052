package cn.dalterex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.core.SimpleBaseActivity;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 发表评论: writes a comment on the item given by the extras "id" and "type" (0 news, 601 news
 * column, 3 UGC) and posts it to user/comments.
 */
public class CommentAddActivity extends SimpleBaseActivity {

	private long id;
	private int type;
	private EditText inputView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without an intent there is nothing to comment on.
		if (intent == null) {
			finish();
			return;
		}
		// Missing extras give id 0 and type 0.
		id = intent.getLongExtra("id", 0L);
		type = intent.getIntExtra("type", 0);
		setContentView(R.layout.comment_add);
		inputView = (EditText) findViewById(R.id.say);
		setTitle("发表评论");
	}

	/**
	 * A reply with info is the server's error message; -99 means the login expired; otherwise the
	 * reply is the refreshed comment page and the comment was taken.
	 */
	@Override
	public boolean handleResponse(String result, boolean load, Object data) {
		// A reply that cannot be parsed counts as a failure.
		HttpResult res = (HttpResult) JsonParser.parseWithType(result, new HttpResultType(this).getType());
		if (res == null) {
			sendMessage(3, "评论失败");
		} else if (res.getCode() != null && res.getCode().intValue() == -99) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (res.getInfo() != null) {
			sendMessage(3, res.getInfo());
		} else {
			sendMessage(4, "评论成功");
		}
		return false;
	}

	@Override
	public boolean viewOnClick(View v) {
		if (super.viewOnClick(v)) {
			return true;
		}
		if (v.getId() == R.id.btn_submit_comment) {
			UserInfo user = ((YunNanTV) getApplication()).getCurrentUser();
			if (user == null) {
				startActivity(new Intent(this, LoginActivity.class));
				return true;
			}
			String content = inputView.getText().toString().trim();
			// The check runs after trimming, so blank input counts as empty.
			if (content.length() == 0) {
				DialogUtils.showToast("请输入评论内容");
				return true;
			}
			// Counted in chars after trimming, limits inclusive: 4 chars is refused, 5 and 120 are
			// taken.
			if (content.length() < 5 || content.length() > 120) {
				DialogUtils.showToast("评论内容长度为5-120个字");
				return true;
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("id", String.valueOf(id)));
			params.add(new BasicNameValuePair("type", String.valueOf(type)));
			// Asks for the refreshed comment page, which handleResponse reads as success.
			params.add(new BasicNameValuePair("reload", "1"));
			params.add(new BasicNameValuePair("content", content));
			String ltoken = PrefUtils.getString(this, "ltoken");
			// The token is sent only when one is saved.
			if (ltoken != null && ltoken.length() > 0) {
				params.add(new BasicNameValuePair("ltoken", ltoken));
			}
			// Third-party users (no uid, or -2) post to the UGC server with their name, uid and
			// token.
			if (user.getUid() == null || user.getUid().longValue() == -2L) {
				params.add(new BasicNameValuePair("name", user.getName()));
				params.add(new BasicNameValuePair("uid", user.getQquid()));
				params.add(new BasicNameValuePair("token", user.getToken()));
				// A full URL on the UGC server; the other branch uses a path relative to the
				// default server.
				request(ServerConfig.getInstance().getUgcBackupUrl() + "user/comments", params);
			} else {
				request("user/comments", params);
			}
			return true;
		}
		return true;
	}
}
