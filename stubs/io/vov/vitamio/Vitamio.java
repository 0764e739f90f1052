// Stand-in for the Vitamio video library (io.vov.vitamio): there are no native decoders to unpack,
// so initialisation always succeeds.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        // Stays false in each new process until initialize() runs; Vitamio instead checks for its
        // unpacked decoder libraries.
        return initialized;
    }

    public static boolean initialize(Context context) {
        initialized = true;
        return true;
    }
}
