/*
 * Shows a grid of user head images. Each cell has a single rounded image, loaded small through
 * BitmapHelper.
 */
package cn.dalterex.adapter.list3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dalterex.R;
import cn.dalterex.bean.wjsj.WjsjUserVo;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.widget.RoundAngleImageView;

import java.util.List;

/**
 * 用户头像网格适配器
 */
public final class UserAvatarAdapter extends BaseAdapter {
	private Context context;
	private List<WjsjUserVo> users;

	public UserAvatarAdapter(Context context, List<WjsjUserVo> users) {
		this.context = context;
		this.users = users;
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
		WjsjUserVo user = users.get(pos);
		if (cview == null) {
			// No holder is kept, so the image view is looked up again on every bind.
			cview = LayoutInflater.from(context).inflate(R.layout.wjsj_headimg_grid_item, null);
		}
		// The cell layout must contain headimg; the cast expects a RoundAngleImageView.
		RoundAngleImageView head = (RoundAngleImageView) cview.findViewById(R.id.headimg);
		// getHead falls back to the photo of the user id when no head is given.
		BitmapHelper.displaySmall(user.getHead(), head);
		return cview;
	}

}
