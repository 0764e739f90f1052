// Stand-in for the Easemob chat SDK (com.easemob.chat): start-up of the chat service; keeps the
// application context, through which new-message broadcasts are sent.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private Context appContext;
    private boolean debugMode;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only stored, and nothing here reads it. The SDK's debug mode turns on its logging.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    Context getAppContext() {
        return appContext;
    }
}
