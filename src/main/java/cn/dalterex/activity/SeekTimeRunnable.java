/*
 * Replays the chosen video from its saved time: stores the MPlayTimeVo's time in seekOffset before
 * calling playWithAd with its video id and 0.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.MPlayTimeVo;

final class SeekTimeRunnable implements Runnable {
    final MVtmPlayerActivity activity;
    private final MPlayTimeVo vo;

    SeekTimeRunnable(MVtmPlayerActivity mVtmPlayerActivity, MPlayTimeVo mPlayTimeVo) {
        this.activity = mVtmPlayerActivity;
        this.vo = mPlayTimeVo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.seekOffset = this.vo.getTime();
        this.activity.playWithAd(this.vo.getVid(), 0);
    }
}
