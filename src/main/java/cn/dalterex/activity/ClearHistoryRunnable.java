package cn.dalterex.activity;

import cn.dalterex.dao.PlayLogDao;
import cn.dalterex.utils.DialogUtils;

final class ClearHistoryRunnable implements Runnable {
	final HistoryActivity this$0;

	ClearHistoryRunnable(final HistoryActivity this$0) {
		super();
		this.this$0 = this$0;
	}

	@Override
	public final void run() {
		// On a failed clear, the list, the adapter and the toast are all left as they were.
		if (PlayLogDao.clearPlayLog()) {
			this.this$0.refreshList();
			// The adapter gets null as its data after the refresh, so it ends up empty.
			this.this$0.adapter.setVideos(null);
			DialogUtils.showToast("播放日志清除成功!");
		}
	}
}
