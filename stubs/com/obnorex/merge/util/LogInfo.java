// Stand-in for the ad/channel SDK's logger.
package com.obnorex.merge.util;

import android.util.Log;

public class LogInfo {
    static final String TAG = "MergeSdk";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
