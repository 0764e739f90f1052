/*
 * Connects the web screen to a bound service. On connect it unwraps the binder through
 * ServiceBinder and stores the service in the activity's downService field; a disconnect leaves
 * that field unchanged.
 */
package cn.dalterex.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.dalterex.service.ServiceBinder;

final class WebServiceConnection implements ServiceConnection {
    final WebActivity activity;

    WebServiceConnection(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.downService = ((ServiceBinder) service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
