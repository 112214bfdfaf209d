/*
 * Robolectric tests that launch MainActivity and call JSBridge's static methods as the JS side
 * would, then check the results through the logs gathered by Launch.log, toasts, the view tree,
 * static flags and the intents the activity starts. Launch.settle runs the main looper after each
 * call, so that work posted from other threads lands before the checks. MainActivity's static
 * flags are reset before each test, and one test relies on real time passing between timers.
 */
package demo;

import static demo.Launch.log;
import static demo.Launch.settle;
import static demo.Launch.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.http.b.AppInfoRequest;
import com.qiqi.game.qmzgxq.mi.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void newProcess() {
        // Static state outlives a single test, so each test begins with the flags of a fresh
        // launch.
        MainActivity.finishInit = false;
        MainActivity.isCreate = true;
    }

    @Test
    public void startShowsSplashLoadsBookAndAddsBannerFrame() throws Exception {
        MainActivity main = start();
        assertTrue(MainActivity.mSplashDialog.isShowing());
        // The book is read at start; the count matches the number of entries BookGen writes.
        assertEquals(12074, Position.bookSize);
        ViewGroup content = main.findViewById(android.R.id.content);
        // Child 1 of the content view is the frame added for the banner.
        assertTrue(content.getChildAt(1) instanceof FrameLayout);
        assertTrue(log("LayaNative").contains("gameUrl=http://stand.alone.version/index.js"));
        assertTrue(log("MergeSdk").contains("initUM channel xiaomi\n"));
        assertTrue(log("MergeSdk").contains("showSplash splash\n"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void startOfflineToastsAndFinishes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the start must show a toast and finish the activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = start();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void hideSplashWaitsFiveSeconds() throws Exception {
        start();
        JSBridge.hideSplash();
        // the dialog measures the time shown by the wall clock, which Robolectric runs on
        settle(Duration.ofMillis(4000));
        assertTrue(MainActivity.mSplashDialog.isShowing());
        settle(Duration.ofMillis(1000));
        // The splash is still shown at 4 s and gone at 5 s, so it closes between those times after
        // hideSplash.
        assertFalse(MainActivity.mSplashDialog.isShowing());
    }

    @Test
    public void loginPrintsTheChannelsAnswer() throws Exception {
        start();
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Login's answer goes to System.out rather than the log, so stdout is captured, and it is
        // restored in finally even if Login throws.
        System.setOut(new PrintStream(out, true));
        try {
            JSBridge.Login();
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("login fail:-1"));
    }

    @Test
    public void interstitialCallsBackAndMutesWhileShown() throws Exception {
        start();
        JSBridge.showInterstitialVideo("pass");
        settle(Duration.ZERO);
        String js = log("LayaNative");
        // The game is muted while the ad shows and unmuted afterwards, in that order.
        assertTrue(js.indexOf("muted = true") < js.indexOf("muted = false"));
        assertTrue(js.contains("showInterstitialVideo {\"value\":\"onAdShow\"}"));
        assertTrue(js.contains("showInterstitialVideo {\"value\":\"onAdClosed\"}"));
    }

    @Test
    public void bannerIsMadeOnceAndShownOrHidden() throws Exception {
        MainActivity main = start();
        FrameLayout frame = (FrameLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(1);
        // Hiding before any show leaves the frame invisible.
        JSBridge.hideBanner();
        assertEquals(View.INVISIBLE, frame.getVisibility());
        JSBridge.setBannerVisible();
        // A second call must not add a second banner view to the frame.
        JSBridge.setBannerVisible();
        settle(Duration.ZERO);
        assertEquals(1, frame.getChildCount());
        assertEquals(View.VISIBLE, frame.getVisibility());
    }

    @Test
    public void rewardedVideoCallsBack() throws Exception {
        start();
        JSBridge.playVideoAD();
        settle(Duration.ZERO);
        String js = log("LayaNative");
        for (String event : new String[] {"onAdShow", "onVideoComplete", "onReward"}) {
            assertTrue(js.contains("playVideoAD {\"value\":\"" + event + "\"}"));
        }
        assertTrue(MainActivity.finishInit);
    }

    @Test
    public void nativeAdShownAndHidden() throws Exception {
        start();
        JSBridge.showMessageAdWithDPOnBottom();
        settle(Duration.ZERO);
        // The whole log is compared, so nothing else may be logged under that tag.
        assertEquals("showMessage onAdShow\n", log("MainActivity"));
        JSBridge.hideMessage();
        settle(Duration.ZERO);
        assertEquals("showMessage onAdShow\nshowMessage onAdClosed\n", log("MainActivity"));
    }

    @Test
    public void exitScreenCancelsOrEndsTheGame() throws Exception {
        MainActivity main = start();
        // The cancel button comes first, so that main is still running for the second round.
        for (int button : new int[] {R.id.btn_chanelExit, R.id.btn_exitGame}) {
            JSBridge.exitGame();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // The started intent is only recorded, so the exit screen is built from it by hand.
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
            // main finishes only when the end-game button is clicked.
            assertEquals(button == R.id.btn_exitGame, main.isFinishing());
        }
        assertTrue(log("Reyun").startsWith("setAppDuration "));
    }

    @Test
    public void backKeyStartsTheSdkExit() throws Exception {
        MainActivity main = start();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both key events are sent; the back key hands the exit to the SDK and does not finish the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(log("MergeSdk").contains("exitGame\n"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void laterResumeShowsTheAwakenInterstitial() throws Exception {
        Thread.sleep(1100); // earlier tests' one-second timers have set finishInit by now
        MainActivity.finishInit = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(Duration.ZERO);
        // The awaken interstitial is not shown on the first start.
        assertFalse(log("MergeSdk").contains("awaken"));
        // A second wait lets this activity's own one-second timer pass, so the pause and resume
        // come after it.
        Thread.sleep(1100);
        controller.pause().resume();
        settle(Duration.ZERO);
        assertTrue(log("MergeSdk").contains("showInterstitial awaken\n"));
        // The engine is told of the pause and then of the resume.
        assertTrue(log("LayaNative").contains("pause\nresume\n"));
    }

    @Test
    public void deniedPermissionToastsAndOpensSettings() throws Exception {
        MainActivity main = start();
        // Request code 1024, with the storage permission denied.
        main.onRequestPermissionsResult(1024, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings screen opens for this app's own package.
        assertEquals("package:com.qiqi.game.qmzgxq.mi", intent.getDataString());
    }

    @Test
    public void appInfoRequestCarriesTheAppsIds() throws Exception {
        start();
        // The JSON body built by AppInfoRequest must carry the activity's appid, the channel and
        // the package name.
        JSONObject body = new JSONObject(new AppInfoRequest().a());
        assertEquals(MainActivity.appid, body.getString("appid"));
        assertEquals("xiaomi", body.getString("channel"));
        assertEquals("com.qiqi.game.qmzgxq.mi", body.getString("applicationId"));
    }
}
