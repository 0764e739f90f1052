/*
 * Seeks the player when the user drags the seek bar, except while useBackupHost is set.
 */
package cn.dalterex.activity;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MVtmPlayerActivity activity;

    ProgressSeekListener(MVtmPlayerActivity mVtmPlayerActivity) {
        this.activity = mVtmPlayerActivity;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags seek, and only when playPosition is at least 1. The bar is a percentage,
        // so progress 40 with a playPosition of 90000 seeks to 36000. The product is computed in
        // long, so it cannot overflow int.
        if (!this.activity.useBackupHost && fromUser && this.activity.playPosition >= 1) {
            this.activity.videoView.seekTo((((long) progress) * this.activity.playPosition) / 100);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar bar) {
        if (this.activity.useBackupHost) {
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar bar) {
        if (this.activity.useBackupHost) {
        }
    }
}
