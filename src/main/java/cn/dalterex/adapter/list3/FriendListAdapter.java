/*
 * Shows friends in rows cached by ListFriendHolder. It labels each row by friendship state and
 * attaches click and long-press listeners. Those listeners read the package-level listener field
 * at tap time, so setListener may be called before or after the rows are built. setUsers replaces
 * the list and appendUsers extends it.
 */
package cn.dalterex.adapter.list3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.bean.wjsj.WjsjUser;
import cn.dalterex.callback.UserActionListener;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.widget.RoundAngleImageView;

import java.util.List;

/**
 * 好友列表适配器。行点击与长按把好友关系状态（0 等待对方验证，1 好友，2 待我验证，9 已解除，
 * -1 只可删除）交给监听器。
 */
public final class FriendListAdapter extends BaseAdapter {
	private Context context;
	private List<WjsjUser> users;
	/**
	 * Package-level so FriendClickListener and FriendLongClickListener can reach it; with null,
	 * taps do nothing and long presses are not consumed.
	 */
	UserActionListener listener;

	public FriendListAdapter(Context context, List<WjsjUser> users) {
		this.context = context;
		this.users = users;
	}

	public final void setListener(UserActionListener listener) {
		this.listener = listener;
	}

	public final void setUsers(List<WjsjUser> users) {
		this.users = users;
		this.notifyDataSetChanged();
	}

	public final void appendUsers(List<WjsjUser> users) {
		if (users != null && users.size() != 0) {
			if (this.users == null || this.users.size() == 0) {
				// Adopts the given list when nothing is shown, so later appends add into the
				// caller's list.
				this.users = users;
			} else {
				this.users.addAll(users);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public final Object getItem(int pos) {
		return users == null ? null : users.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View cview, ViewGroup parent) {
		WjsjUser user = users.get(pos);
		ListFriendHolder holder;
		if (cview == null) {
			cview = LayoutInflater.from(context).inflate(R.layout.wjsj_frd_list_item, null);
			holder = new ListFriendHolder();
			holder.head = (RoundAngleImageView) cview.findViewById(R.id.head);
			holder.nickname = (TextView) cview.findViewById(R.id.nickname);
			holder.sign = (TextView) cview.findViewById(R.id.sign);
			holder.age = (TextView) cview.findViewById(R.id.age);
			holder.hours = (TextView) cview.findViewById(R.id.hours);
			holder.status = (TextView) cview.findViewById(R.id.statusBtn);
			holder.vip = (ImageView) cview.findViewById(R.id.vip);
			cview.setTag(holder);
		} else {
			holder = (ListFriendHolder) cview.getTag();
		}
		int state = user.getState();
		holder.nickname.setText(user.getNickname());
		// For state 2 the request message replaces the signature. Example: state 2 with an empty
		// message reads "请求加为好友" (asks to be friends).
		String sign = state == 2 ? user.getMsg() : user.getSign();
		if (sign != null && sign.length() > 0) {
			holder.sign.setText(sign);
		} else {
			holder.sign.setText(state == 2 ? "请求加为好友" : "暂无签名");
		}
		holder.hours.setText(AppNavigator.formatTimeAgo(user.getTime()));
		Integer age = user.getAge();
		Integer sex = user.getSex();
		// A null, zero or negative age shows "密" (private).
		if (age != null && age > 0) {
			holder.age.setText(String.valueOf(age));
		} else {
			holder.age.setText("密");
		}
		// A null or 0 sex uses the cmnt_age background; other values use cmnt_age2.
		if (sex == null || sex == 0) {
			holder.age.setBackgroundResource(R.drawable.cmnt_age);
		} else {
			holder.age.setBackgroundResource(R.drawable.cmnt_age2);
		}
		Integer vip = user.getVip();
		holder.vip.setVisibility(vip == null || vip == 0 ? View.GONE : View.VISIBLE);
		String status;
		// States 0, 1, 2 and 9 get a label. Any other state, such as -1, gets an empty label,
		// which hides the button.
		if (state == 0) {
			status = "等待验证";
		} else if (state == 1) {
			status = "聊天";
		} else if (state == 2) {
			status = "待我验证";
		} else if (state == 9) {
			status = "已解除";
		} else {
			status = "";
		}
		holder.status.setText(status);
		holder.status.setVisibility(status.length() == 0 ? View.GONE : View.VISIBLE);
		BitmapHelper.displaySmall(user.getHead(), holder.head);
		// New listeners on every bind, because a recycled row must report its current user and
		// state.
		cview.setOnClickListener(new FriendClickListener(this, state, user));
		cview.setOnLongClickListener(new FriendLongClickListener(this, state, user));
		return cview;
	}

}
