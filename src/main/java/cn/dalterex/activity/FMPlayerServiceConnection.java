/*
 * Connection used when binding the FM play service. Once connected, it stores the service on the
 * home activity and gives it the fragment's surface view.
 */
package cn.dalterex.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.dalterex.fragment.video.fm.BPlayerFragment;
import cn.dalterex.fragment.video.fm.FMPlayService;

final class FMPlayerServiceConnection implements ServiceConnection {
    final HomeActivity activity;
    private final BPlayerFragment fragment;

    FMPlayerServiceConnection(HomeActivity activity2, BPlayerFragment bPlayerFragment) {
        this.activity = activity2;
        this.fragment = bPlayerFragment;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to FMPlayService.MyFMBinder, so a binder of any other type throws
        // ClassCastException here.
        this.activity.fmPlayService = ((FMPlayService.MyFMBinder) iBinder).getService();
        this.activity.fmPlayService.setSurfaceView(this.fragment.getSurfaceView(), null);
    }

    /**
     * The activity's fmPlayService field is not cleared when the service disconnects.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
