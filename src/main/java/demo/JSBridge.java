/*
 * Static bridge between the game's script side and MainActivity: its methods forward ad, login,
 * exit and chess-engine requests to MainActivity. Ad events go back to scripts as JSON {"value":
 * event} through ExportJavaFunction.CallBackToJS. m_Handler posts work to the main looper; the
 * callback senders, reward-video start and message-ad hiding go through it, while the other
 * forwards run on the caller's thread. mMainActivity must be set by MainActivity.onCreate before
 * any method that uses it. Ad click and close events also flip MainActivity.finishInit, which
 * gates the resume interstitial.
 */
package demo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {

    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread calls
     * in.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    @SuppressLint("StaticFieldLeak")
    public static MainActivity mMainActivity = null;

    // 关闭开屏
    public static void hideSplash(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // mSplashDialog is created in MainActivity.initEngine, and dismissSplash holds the
                // dialog until at least five seconds after it was shown.
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    // 登录
    public static void Login() {
        MainActivity.Instance.Login();
    }

    //播放插屏广告
    public static void showInterstitialVideo(String adName) {
        MainActivity.Instance.showInterstitial(adName);
    }

    //显示Banner
    public static void setBannerVisible(){
        MainActivity.Instance.showBanner();
    }

    /**
     * Reports a reward-video event to scripts under the playVideoAD callback name. msg is
     * concatenated onto an empty string, so a null arrives as the text "null".
     */
    public static void videoCallBack(String msg) {
        m_Handler.post(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put("value", ""+msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ExportJavaFunction.CallBackToJS(JSBridge.class, "playVideoAD", json.toString());
        });
    }

    //隐藏Banner
    public static void hideBanner(){
        MainActivity.Instance.hideBanner();
    }

    //播放激励视频广告
    public static void playVideoAD() {
        Log.i("EEE", "playVideoAD: ");
        // Each event is forwarded as its own name string; for example, onReward sends
        // {"value":"onReward"}. onAdClose sends nothing to scripts and only sets finishInit.
        m_Handler.post(() -> mMainActivity.showRewardVideo(new RewardVideoCallback() {

            @Override
            public void onAdShow(double v) {
                Log.i("MainActivity","showRewardVideo onAdShow");
                videoCallBack("onAdShow");
            }

            @Override
            public void onAdClose() {
                Log.i("MainActivity","showRewardVideo onAdClose");
                // Setting finishInit true on close lets the next onResume show the awaken
                // interstitial. onAdClick clears it, so a resume while it is still clear only
                // schedules the flag back instead of showing an ad.
                MainActivity.finishInit = true;
            }

            @Override
            public void onVideoComplete() {
                Log.i("MainActivity","showRewardVideo onVideoComplete");
                videoCallBack("onVideoComplete");
            }

            @Override
            public void onVideoError(int errorCode, String errorMsg) {
                Log.e("MainActivity","onVideoError，code：" + errorCode + " msg: " + errorMsg);
                videoCallBack("onVideoError");
            }

            @Override
            public void onReward(String s, String s1, double v) {
                Log.i("MainActivity","showRewardVideo onReward");
                videoCallBack("onReward");
            }

            @Override
            public void onAdClick() {
                Log.i("MainActivity","showRewardVideo onAdClick");
                videoCallBack("onAdClick");
                MainActivity.finishInit = false;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                Log.e("MainActivity","showRewardVideo onFail");
                videoCallBack("onFail");
            }
        }));
    }

    //显示原生广告
    public static void showMessageAdWithDPOnBottom() {
        // Not posted to m_Handler because MainActivity.showMessageAdWithDPOnBottom switches to the
        // UI thread itself. These callbacks only log and toggle finishInit; nothing is sent to
        // scripts.
        mMainActivity.showMessageAdWithDPOnBottom(new MessageCallback() {
            @Override
            public void onAdShow() {
                // 曝光回调
                Log.i("MainActivity","showMessage onAdShow");
            }

            @Override
            public void onAdClicked() {
                // 广告点击回调
                Log.i("MainActivity","showMessage onAdClicked");
                MainActivity.finishInit = false;
            }

            @Override
            public void onAdClosed() {
                Log.i("MainActivity","showMessage onAdClosed");
                MainActivity.finishInit = true;
            }

            @Override
            public void onFail(String s) {
                Log.e("MainActivity","showMessage onFail");
            }
        });
    }

    //隐藏原生广告
    public static void hideMessage() {
        m_Handler.post(() ->     mMainActivity.hideMessageAd());
    }

    //退出游戏
    public static void exitGame() {
        // Opens the custom exit screen. The hardware back key in MainActivity goes through
        // SdkManager.exitGame instead.
        Intent intent = new Intent(mMainActivity, ExitActivity.class);
        mMainActivity.startActivity(intent);
    }

    public static void onWorkerMessage(String msg) {
        parseDiffJson(msg);
    }

    /**
     * Same JSON shape as videoCallBack, but delivered under the showInterstitialVideo callback
     * name.
     */
    public static void interstitialCallBack(String msg) {
        m_Handler.post(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put("value", ""+msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ExportJavaFunction.CallBackToJS(JSBridge.class, "showInterstitialVideo", json.toString());
        });
    }

    /**
     * Fields are read by position in the order names() returns them, not by key. The first value
     * is the command; the second is a string for initEngine and changeChess and an int otherwise;
     * the third and fourth are ints. Example: {"c":"aiMove","l":2,"s":5,"d":4} gives cmd aiMove,
     * num1 2, num2 5, num3 4, and calls searchAiMove(cmd, 2, 5, 4). Keys beyond the fourth are
     * ignored.
     */
    public static void parseDiffJson(String msg) {
        try{
            JSONObject jsonObject = new JSONObject(msg);
            // An empty object makes names() return null, and a value of the wrong type makes
            // getInt throw. Both end in the catch below, so nothing is dispatched.
            int jsonSize = jsonObject.names().length();
            int type = 0;
            String cmd = "";
            String fenData = "";
            int num1 = 0;
            int num2 = 0;
            int num3 = 0;
            Log.i(SearchMgr.TAG,"----|" + msg);
            for(int i = 0; i < jsonSize; i++) {
                if(i==0) {
                    cmd = jsonObject.getString(jsonObject.names().get(i)+"");
                }else if(i==1){
                    if(cmd.equals("initEngine")) {
                        fenData = jsonObject.getString(jsonObject.names().get(i)+"");
                    }else if(cmd.equals("changeChess")) {
                        fenData = jsonObject.getString(jsonObject.names().get(i)+"");
                    }else {
                        num1 = jsonObject.getInt(jsonObject.names().get(i)+"");
                    }
                }else if(i==2){
                    num2 = jsonObject.getInt(jsonObject.names().get(i)+"");
                }else if(i==3){
                    num3 = jsonObject.getInt(jsonObject.names().get(i)+"");
                }
            }

            // Unknown commands map to -1 and pass through the second switch without effect.
            switch (cmd){
                case "initEngine":
                    type = 0;
                    break;
                case "aiMove":
                    type = 1;
                    break;
                case "addMove":
                    type = 2;
                    break;
                case "unMove":
                    type = 3;
                    break;
                case "changeChess":
                    type = 4;
                    break;
                case "jieQiRecord":
                    type = 5;
                    break;
                default:
                    type = -1;
                    break;
            }

            switch (type){
                case 0:
                    // initEngine passes fenData with num2 and num3; num1 stays 0 because the
                    // second field was taken as the string.
                    mMainActivity.searchMgrInit(cmd, fenData, num2, num3);
                    break;
                case 1:
                    mMainActivity.searchAiMove(cmd, num1, num2, num3);
                    break;
                case 2:
                    mMainActivity.searchAddMove(cmd, num1, num2, num3);
                    break;
                case 3:
                    // unMove uses only the second field, and jieQiRecord only the second and
                    // third.
                    mMainActivity.searchUnMove(cmd, num1);
                    break;
                case 4:
                    mMainActivity.searchChangeChess(cmd, fenData, num2, num3);
                    break;
                case 5:
                    mMainActivity.searchJieQiRecord(cmd, num1, num2);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void finishInit() {
        Thread gameThread = new Thread() {
            @Override
            public void run() {
                super.run();
            }
        };

        gameThread.start();

    }
}
