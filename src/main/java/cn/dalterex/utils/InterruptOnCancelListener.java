/*
 * Cancel handler that calls interrupt() on the thread it was given.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

import cn.dalterex.core.StoppableThread;

final class InterruptOnCancelListener implements android.content.DialogInterface.OnCancelListener {
    
    private final StoppableThread thread;

    InterruptOnCancelListener(StoppableThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Any Exception, including a NullPointerException from a null thread, is swallowed so the
        // cancel still completes.
        try {
            thread.interrupt();
        } catch (Exception e) {}
    }
}
