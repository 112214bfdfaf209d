// Stand-in for the ad/channel SDK's rewarded video callback (the SDK is not to be had here).
package com.obnorex.merge;

public interface RewardVideoCallback {
    void onAdShow(double ecpm);

    void onAdClose();

    void onVideoComplete();

    void onVideoError(int errorCode, String errorMsg);

    void onReward(String name, String amount, double ecpm);

    void onAdClick();

    void onFail(int errorCode, String errorMsg);
}
