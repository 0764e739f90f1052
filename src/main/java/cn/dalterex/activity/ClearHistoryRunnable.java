/*
 * Clears the stored play log. Only when PlayLogDao reports success does it refresh the history
 * list, empty the adapter and show a toast; a failed clear changes nothing on screen.
 */
package cn.dalterex.activity;

import cn.dalterex.dao.PlayLogDao;
import cn.dalterex.utils.DialogUtils;

final class ClearHistoryRunnable implements Runnable {
	final HistoryActivity activity;

	ClearHistoryRunnable(final HistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (PlayLogDao.clearPlayLog()) {
			this.activity.refreshList();
			this.activity.adapter.setVideos(null);
			DialogUtils.showToast("播放日志清除成功!");
		}
	}
}
