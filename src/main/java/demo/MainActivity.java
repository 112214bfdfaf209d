/*
 * Hosts the LayaAir game engine and the ad/analytics SDK, and receives chess-engine and ad
 * requests from JSBridge. onCreate initializes SdkManager, then initEngine builds the engine view,
 * shows the SplashDialog, adds a full-screen banner container, loads the opening book from assets
 * and calls initSdk. initSdk starts analytics and the splash ad, and closes the activity when
 * offline. The static finishInit flag, set by ad callbacks here and in JSBridge, decides in
 * onResume whether an awaken interstitial is shown. Chess requests are handed to
 * SearchMgr.instance, some of them through the UI thread.
 */
package demo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.LoginCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.util.LogInfo;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;

public class MainActivity extends Activity {
    public static final int AR_CHECK_UPDATE = 1;
    /**
     * Gate for the resume interstitial: true means the next onResume shows one. Interstitial
     * display and ad clicks clear it; ad closes and a 1000 ms timer after a gated resume set it
     * again.
     */
    public static boolean finishInit = false;
    public static boolean sdkFinishInit = false;
    @SuppressLint("StaticFieldLeak")
    public static MainActivity Instance;

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set once the engine plugin exists; the lifecycle callbacks forward to mPlugin only while it
     * is true.
     */
    boolean isLoad = false;
    public static SplashDialog mSplashDialog;
    public boolean isShowInterstitial = false;

    private FrameLayout bannerFrame;
    private Timer navigationTimer;

    public static String appid = "YOUR_APP_ID";
    public static String channel = "xiaomi";
    public static String umengKey = "YOUR_UMENG_APP_KEY";
    private static boolean onLogin = true;
    public static boolean canLogin = true;
    /**
     * Static, so the banner is created through SdkManager only on the first showBanner call in the
     * process. Later calls just make the container visible.
     */
    public static boolean isCreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setWindowFullScreen(getWindow());

        Instance = this;
        // Both static references are set before initEngine, so JSBridge calls made once the engine
        // runs find a non-null activity.
        JSBridge.mMainActivity = this;

        //SDK初始化
        SdkManager.init(this, appid, channel);

        sdkFinishInit = true;
        initEngine();
        // Every 3000 ms, until this activity is destroyed, the navigation bar is hidden again on
        // the UI thread.
        navigationTimer = new Timer();
        navigationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.hideNavigation(getWindow());
                    }
                });
            }
        }, 0, 3000);
    }

    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);

        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);
        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
        mSplashDialog = new SplashDialog(this);
        // The splash dialog is closed later by JSBridge.hideSplash, no sooner than five seconds
        // after this call.
        mSplashDialog.showSplash();

        bannerFrame = new FrameLayout(MainActivity.this);
        Util.dp2px(MainActivity.this, 450.0F);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // The container is the size of the whole display and anchored bottom-centre.
        // addContentView layers it over the engine view set just above.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                w, h
        );

        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addContentView(bannerFrame,params);
        Log.e("banner", "dsadsasd" + bannerFrame.getX());
        // The book load is posted to the UI thread, so it runs after this onCreate work returns,
        // not during it.
        loadBook();
        initSdk();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
        // Example: at launch finishInit is false, so the first resume only schedules it to become
        // true 1000 ms later. The next resume shows the awaken interstitial, whose onAdShow clears
        // the flag again.
        if(finishInit) {
            showInterstitial("awaken");
        }else {
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        finishInit = true;
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timer.schedule(timerTask, 1000);
        }
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // navigationTimer is created in onCreate, so this relies on onCreate having completed.
        navigationTimer.cancel();
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.v("MainActivity", "Log.v输入日志信息");
            // The SDK exit flow is started and takes the place of default back handling.
            SdkManager.exitGame(MainActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Spawns a thread whose only job is to post to the UI thread, so SearchMgr.init itself runs on
     * the UI thread. searchAiMove does the same. The add, undo, change and record calls below run
     * directly on the caller's thread.
     */
    public void searchMgrInit(final  String cmd, final String fenData, final int gameType, final int limitDepth){
        new Thread(){
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchMgr.instance.init(cmd, fenData, gameType, limitDepth);
                    }
                });
            }
        }.start();
    }

    public void searchAiMove(final String cmd, final int aiLevel, final int stepIndex, final int depth){
        new Thread(){
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchMgr.instance.aiMove(cmd, aiLevel, stepIndex, depth);
                    }
                });
            }
        }.start();
    }

    public void searchAddMove(final String cmd, final int from, final int to, final int stepIndex){
        SearchMgr.instance.addMove(cmd, from, to, stepIndex);
    }

    public void searchUnMove(final String cmd, final int count){
        SearchMgr.instance.unMove(cmd, count);
    }

    public void searchChangeChess(final String cmd, final String fenData, final int gameType, final int limitDepth){
        SearchMgr.instance.changeChess(cmd, fenData, gameType, limitDepth);
    }

    public void searchJieQiRecord(final String cmd, final int square, final int piece){
        SearchMgr.instance.jieQiRecord(cmd, square, piece);
    }

    /**
     * Reads the opening book from the BOOK.DAT asset into Position's static arrays on the UI
     * thread. If the asset cannot be opened, the stream stays null and nothing is loaded.
     */
    public void loadBook() {
        AssetManager assetManager = getAssets();
        InputStream bookStream=null;
        try {
            bookStream = assetManager.open("BOOK.DAT");
        } catch (IOException e) {
            e.printStackTrace();
        }
        final InputStream finalBookStream = bookStream;
        Thread bookThread = new Thread(){
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalBookStream != null) {
                            // Fills from the current bookSize up to 12074 entries, each read as an
                            // int followed by two shorts. A read error is printed, but bookSize
                            // still advances, so a failing stream cannot stall the loop.
                            while (Position.bookSize < 12074) {
                                try {
                                    // The unsigned shift by one clears the top bit, so stored lock
                                    // values lie in 0..2147483647.
                                    Position.bookLock[Position.bookSize] = Util.readInt(finalBookStream) >>> 1;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    Position.bookMove[Position.bookSize] = (short) Util.readShort(finalBookStream);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    Position.bookValue[Position.bookSize] = (short) Util.readShort(finalBookStream);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Position.bookSize++;
                            }
                            try {
                                finalBookStream.close();
                            } catch (Exception e) {
                            }

                        }
                    }
                });
            }
        };
        bookThread.start();
    }


    public void gameExit(){
        // The session duration from SdkManager is reported to Tracking before finishing;
        // ExitActivity ends the game through this method.
        Tracking.setAppDuration(SdkManager.getGameDuration());
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            initSdk();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中处理结果
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initSdk();
        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
            initSdk();
        }
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    public void Login() {
        SdkManager.channelLogin(MainActivity.this, new LoginCallback() {

            @Override
            public void onSuccess(int i, String s) {
                System.out.println("login success code:" + i + " s:" + s);

            }

            @Override
            public void onFail(int i, String s) {
                System.out.println("login fail:" + i + " s:" + s);
            }
        });
    }

    /**
     * Runs on each initEngine call. Without an active, available and connected network it shows a
     * toast and finishes this activity through the main handler.
     */
    public void initSdk() {
        MyApplication.Instance.initUM();
        showSplash();
        boolean isOpen = isOpenNetwork(MainActivity.this);
        if (!isOpen) {
            Toast toast = Toast.makeText(MainActivity.this, "网络连接失败", Toast.LENGTH_LONG);
            toast.setText("网络连接失败");
            toast.show();
            JSBridge.m_Handler.post(() -> {
                finish();
            });
        }


    }

    public void showSplash() {
        LogInfo.error("me_sdk,展示开屏广告");
        // Posted to the main looper, so the splash ad request runs after the current UI work
        // rather than inside initSdk.
        JSBridge.m_Handler.post(() -> SdkManager.showSplash("splash"));
    }

    public void showBanner() {
        if (bannerFrame != null) {
            // runOnUiThread lets calls from any thread, such as JSBridge.setBannerVisible, touch
            // the view.
            runOnUiThread(() -> {
                if (isCreate) {
                    SdkManager.showBanner("banner", bannerFrame);
                    isCreate = false;
                }
                bannerFrame.setVisibility(View.VISIBLE);
            });
        }
    }


    /**
     * Returns true only when there is an active network that reports both available and connected;
     * each check queries getActiveNetworkInfo again.
     */
    public boolean isOpenNetwork(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected());
    }

    public void hideBanner() {
        // INVISIBLE hides the banner but keeps the container's layout space; bannerFrame is
        // created in initEngine.
        bannerFrame.setVisibility(View.INVISIBLE);
    }

    public void showInterstitial(String adType) {
        LogInfo.info(adType);
        // Game sound is muted through a script call while the ad shows and unmuted on close.
        // onAdShow also clears finishInit, so a resume while it is clear requests no further
        // interstitial. Every event is reported to scripts through JSBridge.interstitialCallBack.
        SdkManager.showInterstitial(adType, new InterstitialCallback() {
            @Override
            public void onAdShow(double v) {
                finishInit = false;
                LogInfo.info("showInterstitial onAdShow:");
                JSBridge.interstitialCallBack("onAdShow");
                ConchJNI.RunJS("Laya.SoundManager.muted = true");
            }

            @Override
            public void onAdClicked() {
                LogInfo.info("showInterstitial onAdClicked");
                JSBridge.interstitialCallBack("onAdClicked");
            }

            @Override
            public void onAdClosed() {
                LogInfo.info("showInterstitial onAdClosed");
                JSBridge.interstitialCallBack("onAdClosed");
                ConchJNI.RunJS("Laya.SoundManager.muted = false");
            }

            @Override
            public void onFail(String s) {
                LogInfo.info("showInterstitial onFail:" + s);
                JSBridge.interstitialCallBack("onFail");
            }
        });
    }

    public void showRewardVideo(RewardVideoCallback callback) {
        SdkManager.showRewardVideo("video", callback);
    }

    public void showMessageAdWithDPOnBottom(MessageCallback callback) {
        runOnUiThread(() -> {
            // Moved onto the UI thread because JSBridge calls this directly from the caller's
            // thread.
            SdkManager.showMessageAdWithDPOnBottom("msg",callback);
        });
    }

    public void hideMessageAd() {
        SdkManager.hideMessageAd();
    }


}
