// Stand-in for the ad/channel SDK's login callback (the SDK is not to be had here).
package com.obnorex.merge;

public interface LoginCallback {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
