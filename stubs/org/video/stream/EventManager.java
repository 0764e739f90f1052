// Stand-in for the org.video.stream stream player library: the list of handlers that get the
// player's events, each as a Message whose data holds the event code under "event".
package org.video.stream;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    /** Buffering changed: CoreLib.getBuffering() tells how far. */
    static final int MEDIA_PLAYER_BUFFERING = 259;
    /** The media has been played to its end. */
    static final int MEDIA_PLAYER_END_REACHED = 265;
    /** The media could not be opened. */
    static final int MEDIA_PLAYER_ENCOUNTERED_ERROR = 266;

    private static final EventManager instance = new EventManager();

    private final List<Handler> handlers = new ArrayList<Handler>();

    public static EventManager getIntance() {
        return instance;
    }

    public synchronized void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    synchronized void send(int event) {
        for (Handler handler : handlers) {
            Message message = Message.obtain(handler);
            Bundle data = new Bundle();
            data.putInt("event", event);
            message.setData(data);
            handler.sendMessage(message);
        }
    }
}
