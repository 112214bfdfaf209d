// Stand-in for the ad/channel SDK's device and app facts; the fields are the ones AppInfoRequest
// reads. Those that Android doesn't give here (device ids, operator, network, cpu, user) stay null.
package com.obnorex.merge.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class SdkInfo {
    /** appid, channel */
    public static String l, m;
    /** app name, version name, package, language */
    public static String s, u, w, x;
    /** version code, target SDK, OS level */
    public static int t, v, H;
    /** imei, imsi, operator, net type, cpu, android id, aaid, user id, oaid */
    public static String y, z, A, B, C, J, K, O, T;
    /** brand, manufacturer, model, OS version, resolution */
    public static String D, E, F, G, I;
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void fill(Activity a, String appid, String channel) {
        activity = a;
        l = appid;
        m = channel;
        w = a.getPackageName();
        s = String.valueOf(a.getApplicationInfo().loadLabel(a.getPackageManager()));
        v = a.getApplicationInfo().targetSdkVersion;
        try {
            PackageInfo info = a.getPackageManager().getPackageInfo(w, 0);
            t = info.versionCode;
            u = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogInfo.error("no package info: " + e);
        }
        x = Locale.getDefault().getLanguage();
        D = Build.BRAND;
        E = Build.MANUFACTURER;
        F = Build.MODEL;
        G = Build.VERSION.RELEASE;
        H = Build.VERSION.SDK_INT;
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        I = dm.widthPixels + "*" + dm.heightPixels;
    }
}
