// Stand-in for the ad/channel SDK's native ad callback (the SDK is not to be had here).
package com.obnorex.merge;

public interface MessageCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onFail(String msg);
}
