// Stand-in for Reyun's tracking SDK (not to be had here): the play time is logged.
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {
    public static void setAppDuration(long seconds) {
        Log.i("Reyun", "setAppDuration " + seconds);
    }
}
