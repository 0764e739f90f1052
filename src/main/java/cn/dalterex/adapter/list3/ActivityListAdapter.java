/*
 * Feeds a list of activities into reusable rows held by ListActHolder. setActivities replaces the
 * list and appendActivities extends it, and both trigger a redraw. getView fills each row with
 * fallbacks for missing fields: creator name, age, start time, address and head image each fall
 * back to fixed text or a drawable.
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
import cn.dalterex.bean.wjsj.WjsjActInfo;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DateUtils;
import cn.dalterex.widget.RoundAngleImageView;

import java.sql.Timestamp;
import java.util.List;

/**
 * 活动列表适配器
 */
public final class ActivityListAdapter extends BaseAdapter {
	private Context context;
	private List<WjsjActInfo> activities;

	public ActivityListAdapter(Context context) {
		this.context = context;
	}

	public final WjsjActInfo getData(int pos) {
		// A null list gives null; a position out of range throws from List.get.
		return activities == null ? null : activities.get(pos);
	}

	public final void setActivities(List<WjsjActInfo> activities) {
		// Keeps the given list itself, so later appends add into the caller's list.
		this.activities = activities;
		this.notifyDataSetChanged();
	}

	public final void appendActivities(List<WjsjActInfo> activities) {
		// A null or empty page is ignored without a redraw.
		if (activities != null && activities.size() != 0) {
			if (this.activities == null || this.activities.size() == 0) {
				// With nothing shown yet, the given list is adopted as is; otherwise addAll needs
				// the current list to be modifiable.
				this.activities = activities;
			} else {
				this.activities.addAll(activities);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return activities == null ? 0 : activities.size();
	}

	@Override
	public final Object getItem(int pos) {
		return getData(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View cview, ViewGroup parent) {
		// Not null here: getCount returns 0 when the list is null, so no row is requested.
		WjsjActInfo act = activities.get(pos);
		ListActHolder holder;
		if (cview == null) {
			cview = LayoutInflater.from(context).inflate(R.layout.wjsj_act_item, null);
			holder = new ListActHolder();
			holder.head = (RoundAngleImageView) cview.findViewById(R.id.head);
			holder.title = (TextView) cview.findViewById(R.id.title);
			holder.creator = (TextView) cview.findViewById(R.id.username);
			holder.age = (TextView) cview.findViewById(R.id.age);
			holder.time = (TextView) cview.findViewById(R.id.time);
			holder.address = (TextView) cview.findViewById(R.id.address);
			holder.joined = (TextView) cview.findViewById(R.id.joined);
			holder.office = (ImageView) cview.findViewById(R.id.official_icon);
			holder.hot = (ImageView) cview.findViewById(R.id.hot_icon);
			cview.setTag(holder);
		} else {
			holder = (ListActHolder) cview.getTag();
		}
		holder.title.setText(act.getName());
		String creatorName = act.getCreatorName();
		// A null or empty creator name shows a fixed default name.
		if (creatorName == null || creatorName.length() == 0) {
			creatorName = "星河传媒";
		}
		holder.creator.setText(creatorName);
		Integer cage = act.getCage();
		Integer csex = act.getCsex();
		// A null, zero or negative age shows "密" (private) instead of a number.
		if (cage == null || cage <= 0) {
			holder.age.setText("密");
		} else {
			holder.age.setText(String.valueOf(cage));
		}
		// A null or 0 sex gives the pink background; any other value gives the blue one.
		if (csex == null || csex == 0) {
			holder.age.setBackgroundResource(R.drawable.bg_rect_pink);
		} else {
			holder.age.setBackgroundResource(R.drawable.bg_rect_blue);
		}
		Timestamp startTime = act.getStartTime();
		// A missing start time reads "长期有效" (valid long-term).
		if (startTime == null) {
			holder.time.setText("长期有效");
		} else {
			holder.time.setText(DateUtils.formatDateTime(startTime));
		}
		String address = act.getAddress();
		// An address of only spaces counts as empty and shows "未知" (unknown).
		if (address == null || address.trim().length() == 0) {
			address = "未知";
		}
		holder.address.setText(address);
		holder.joined.setText("已报名 " + act.getInusers());
		Integer office = act.getOffice();
		holder.office.setVisibility(office == null || office == 0 ? View.GONE : View.VISIBLE);
		Integer hot = act.getIshot();
		Integer isover = act.getIsover();
		// Hot takes priority: ishot=1 with isover=1 shows the hot icon, not the finished one.
		if (hot != null && hot != 0) {
			holder.hot.setVisibility(View.VISIBLE);
			holder.hot.setImageResource(R.drawable.activity_hot);
		} else if (isover != null && isover == 1) {
			holder.hot.setVisibility(View.VISIBLE);
			holder.hot.setImageResource(R.drawable.activity_finish);
		} else {
			holder.hot.setVisibility(View.GONE);
		}
		Long creator = act.getCreator();
		// A creator id that is null or below 1 shows the app logo instead of loading a head image.
		if (creator == null || creator < 1) {
			holder.head.setImageResource(R.drawable.app_logo);
		} else {
			BitmapHelper.displaySmall(act.getHead(), holder.head);
		}
		return cview;
	}

}
