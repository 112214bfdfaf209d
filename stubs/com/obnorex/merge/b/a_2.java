// Stand-in for the ad/channel SDK's first-start record: the time of the app's first start on the
// device, kept in its SharedPreferences from the first call.
package com.obnorex.merge.b;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public static long h(Context context) {
        SharedPreferences sp = context.getSharedPreferences("merge_sdk", Context.MODE_PRIVATE);
        if (!sp.contains("firstActive")) {
            sp.edit().putLong("firstActive", System.currentTimeMillis()).apply();
        }
        return sp.getLong("firstActive", 0);
    }
}
