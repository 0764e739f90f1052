/*
 * Restarts the chosen video from the beginning: clears seekOffset, then calls playWithAd with the
 * MPlayTimeVo's video id and 0.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.MPlayTimeVo;

final class ResetTimeRunnable implements Runnable {
    final MVtmPlayerActivity activity;
    private final MPlayTimeVo vo;

    ResetTimeRunnable(MVtmPlayerActivity mVtmPlayerActivity, MPlayTimeVo mPlayTimeVo) {
        this.activity = mVtmPlayerActivity;
        this.vo = mPlayTimeVo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.seekOffset = 0L;
        this.activity.playWithAd(this.vo.getVid(), 0);
    }
}
