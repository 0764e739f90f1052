/*
 * Clears all stored favorites. Only when the store reports success does it empty the activity's
 * list and adapter and show a confirmation toast.
 */
package cn.dalterex.activity;

import cn.dalterex.dao.CollectDao;
import cn.dalterex.utils.DialogUtils;

import java.util.List;

final class ClearCollectRunnable implements Runnable {

	final CollectActivity activity;

	ClearCollectRunnable(CollectActivity collectActivity) {
		activity = collectActivity;
	}

	public final void run() {
		if (CollectDao.clearCollects()) {
			CollectActivity.clearList(activity);
			activity.adapter.setVideos((List) null);
			DialogUtils.showToast("收藏清除成功!");
		}
	}
}
