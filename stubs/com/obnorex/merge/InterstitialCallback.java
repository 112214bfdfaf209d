// Stand-in for the ad/channel SDK's interstitial callback (the SDK is not to be had here).
package com.obnorex.merge;

public interface InterstitialCallback {
    void onAdShow(double ecpm);

    void onAdClicked();

    void onAdClosed();

    void onFail(String msg);
}
