/*
 * Backs a ListView of WjsjUser rows. setUsers swaps the held list and addUsers appends to it, and
 * each calls notifyDataSetChanged so the list redraws. While the list is null or empty, getCount
 * reports one row, getView inflates a placeholder layout with a pull-to-refresh message, and
 * getUser returns a fresh empty WjsjUser for that row. Otherwise getView reuses recycled views
 * through a ListUserHolder tag and fills nickname, signature, time, shortened area, age badge,
 * distance, marriage icon, VIP icon and avatar from the user at that position.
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
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.widget.RoundAngleImageView;

import java.util.List;

public final class UserListAdapter extends BaseAdapter {
	/**
	 * Used only as the source for LayoutInflater in getView.
	 */
	private Context context;
	/**
	 * May be null; every reader treats null and empty alike, and both mean the placeholder state.
	 */
	private List<WjsjUser> users;

	public UserListAdapter(Context context, List<WjsjUser> lists) {
		this.context = context;
		this.users = lists;
	}

	public final WjsjUser getUser(int pos) {
		// Returns an empty WjsjUser for the placeholder row instead of throwing; for a non-empty
		// list an out-of-range pos still throws IndexOutOfBoundsException from List.get.
		if (users == null || users.size() == 0) {
			return new WjsjUser();
		}
		return users.get(pos);
	}

	public final void setUsers(List<WjsjUser> users) {
		// Passing null or an empty list switches the adapter to the single placeholder row.
		this.users = users;
		this.notifyDataSetChanged();
	}

	public final void addUsers(List<WjsjUser> users) {
		// A null batch is ignored, with no redraw.
		if (users != null) {
			// The first non-null batch is kept as the same list object, so later addUsers calls
			// append into the list the caller passed.
			if (this.users == null) {
				this.users = users;
			} else {
				this.users.addAll(users);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		// Reports one row, not zero, so the placeholder message is shown; e.g. an empty list gives
		// 1, three users give 3.
		if (users == null || users.size() == 0) {
			return 1;
		}
		return users.size();
	}

	@Override
	public final Object getItem(int pos) {
		return getUser(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View cview, ViewGroup parent) {
		if (users == null || users.size() == 0) {
			View v = LayoutInflater.from(context).inflate(R.layout.activity_cmnt_item, null);
			// A null tag marks the placeholder view, so when it comes back as cview for a real row
			// the holder check below fails and a fresh user row is inflated rather than reused.
			v.setTag(null);
			TextView comments_content = (TextView) v
					.findViewById(R.id.comments_content);
			comments_content.setText("暂时没有用户，下拉可刷新");
			return v;
		}
		WjsjUser user = users.get(pos);
		ListUserHolder holder = null;
		// The assignment inside the condition reuses a recycled view only if its tag yields a
		// holder.
		if (cview == null || (holder = (ListUserHolder) cview.getTag()) == null) {
			holder = new ListUserHolder();
			cview = LayoutInflater.from(context).inflate(R.layout.wjsj_user_item, null);
			holder.head = (RoundAngleImageView) cview.findViewById(R.id.head);
			holder.nickname = (TextView) cview.findViewById(R.id.nickname);
			holder.area = (TextView) cview.findViewById(R.id.area);
			holder.sign = (TextView) cview.findViewById(R.id.sign);
			holder.age = (TextView) cview.findViewById(R.id.age);
			holder.hours = (TextView) cview.findViewById(R.id.hours);
			holder.marry = (ImageView) cview.findViewById(R.id.marry);
			holder.dist = (TextView) cview.findViewById(R.id.dist);
			holder.vip = (ImageView) cview.findViewById(R.id.vip);
			cview.setTag(holder);
		}
		holder.nickname.setText(user.getNickname());
		String sign = user.getSign();
		// Null and empty signatures both get the fallback text.
		if (sign != null && sign.length() > 0) {
			holder.sign.setText(sign);
		} else {
			holder.sign.setText("暂无签名");
		}
		String ago = AppNavigator.formatTimeAgo(user.getTime());
		holder.hours.setText(ago);
		String area = user.getArea();
		// A null area shows the unknown label; e.g. a six-character area with 市 at index 2 becomes
		// two characters, and a six-character one without it is cut to four.
		if (area == null) {
			area = "未知";
		} else {
			// 去掉“市”及其后的部分，过长时截成4个字
			int i = area.indexOf("市");
			if (i != -1) {
				area = area.substring(0, i);
			}
			if(area.length() > 4){
				// These prefixes collapse to two characters in place of the four-character cut.
				if(area.startsWith("新疆")){
					area = "新疆";
				} else if(area.startsWith("西藏")){
					area = "西藏";
				} else {
					area = area.substring(0, 4);
				}
			}
		}
		holder.area.setText(area);
		Integer age = user.getAge();
		Integer sex = user.getSex();
		// A null, zero or negative age shows a placeholder character instead of a number.
		if (age != null && age > 0) {
			holder.age.setText(String.valueOf(age));
		} else {
			holder.age.setText("密");
		}
		// A null sex is treated like 0 when choosing the badge background.
		if (sex == null || sex == 0) {
			holder.age.setBackgroundResource(R.drawable.cmnt_age);
		} else {
			holder.age.setBackgroundResource(R.drawable.cmnt_age2);
		}
		Integer dist = user.getDistince();
		holder.dist.setText(AppNavigator.formatDistance(dist));
		Integer marry = user.getMarry();
		// A null value is treated as 0, so it shows marry0.
		if (marry == null) {
			marry = 0;
		}
		// Visibility is restored on each bind because a recycled view may still be GONE from a row
		// whose value was outside 0 to 3.
		holder.marry.setVisibility(View.VISIBLE);
		if (marry == 0) {
			holder.marry.setImageResource(R.drawable.marry0);
		} else if (marry == 1) {
			holder.marry.setImageResource(R.drawable.marry1);
		} else if (marry == 2) {
			holder.marry.setImageResource(R.drawable.marry2);
		} else if (marry == 3) {
			holder.marry.setImageResource(R.drawable.marry3);
		} else {
			holder.marry.setVisibility(View.GONE);			
		}
        Integer vip = user.getVip();
        // Visibility is set on both branches so a recycled row never keeps the previous user's VIP
        // state.
        if(vip == null || vip ==0){
            holder.vip.setVisibility(View.GONE);
        } else {
        	holder.vip.setVisibility(View.VISIBLE);
        }
		BitmapHelper.displaySmall(user.getHead(), holder.head);
		return cview;
	}

}
