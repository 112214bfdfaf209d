// Stand-in for the ad/channel SDK (not to be had here). Ads show nothing real: a placeholder banner,
// and callbacks in the order a shown ad gives them. There is no ad server: init logs the app-info
// body it would send, and no channel account exists, so login fails.
package com.obnorex.merge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnorex.merge.http.b.AppInfoRequest;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * Static calls sharing two fields: init stamps the start time that getGameDuration counts seconds
 * from, and showMessageAdWithDPOnBottom keeps its callback so that hideMessageAd can fire
 * onAdClosed on it once and then clear it.
 */
public class SdkManager {
    private static long initTime;
    private static MessageCallback messageCallback;

    public static void applicationInit(Application app, JSONObject config) {
        LogInfo.info("applicationInit " + app.getPackageName());
    }

    public static void init(Activity activity, String appid, String channel) {
        initTime = System.currentTimeMillis();
        SdkInfo.fill(activity, appid, channel);
        LogInfo.info("init app info: " + new AppInfoRequest().a());
    }

    /** Seconds since init. */
    public static long getGameDuration() {
        return (System.currentTimeMillis() - initTime) / 1000;
    }

    public static void initUM(Context context, String key, String channel) {
        LogInfo.info("initUM channel " + channel);
    }

    public static void showSplash(String name) {
        LogInfo.info("showSplash " + name);
    }

    /** The channel's exit prompt: a plain dialog whose OK closes the game. */
    public static void exitGame(Activity activity) {
        LogInfo.info("exitGame");
        new AlertDialog.Builder(activity).setMessage("退出游戏？")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    public static void channelLogin(Activity activity, LoginCallback callback) {
        callback.onFail(-1, "no channel account");
    }

    public static void showBanner(String name, FrameLayout frame) {
        TextView banner = new TextView(frame.getContext());
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        frame.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (50 * frame.getResources().getDisplayMetrics().density), Gravity.BOTTOM));
        LogInfo.info("showBanner " + name);
    }

    public static void showInterstitial(String name, InterstitialCallback callback) {
        LogInfo.info("showInterstitial " + name);
        callback.onAdShow(0);
        callback.onAdClosed();
    }

    public static void showRewardVideo(String name, RewardVideoCallback callback) {
        LogInfo.info("showRewardVideo " + name);
        callback.onAdShow(0);
        callback.onVideoComplete();
        callback.onReward(name, "1", 0);
        callback.onAdClose();
    }

    public static void showMessageAdWithDPOnBottom(String name, MessageCallback callback) {
        LogInfo.info("showMessageAd " + name);
        messageCallback = callback;
        callback.onAdShow();
    }

    public static void hideMessageAd() {
        LogInfo.info("hideMessageAd");
        if (messageCallback != null) {
            messageCallback.onAdClosed();
            messageCallback = null;
        }
    }
}
