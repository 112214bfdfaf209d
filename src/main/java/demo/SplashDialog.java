/*
 * Full-screen splash dialog driven by a main-looper Handler. showSplash shows it and records the
 * start time, and dismissSplash schedules the close so that it happens no earlier than five
 * seconds after that.
 */
package demo;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import com.qiqi.game.qmzgxq.mi.R;

import java.util.Objects;

/**
* 全屏开屏对话框，至少展示5秒后关闭，屏蔽返回键
*/
public class SplashDialog extends Dialog {
    private long mStartTime;
    /**
     * Message 0 only reposts itself every 1000 ms while the dialog is up. Message 1 clears both
     * kinds of pending message and dismisses, which also ends that repeating cycle.
     */
    Handler mSplashHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 1:
                    mSplashHandler.removeMessages(0);
                    mSplashHandler.removeMessages(1);
                    dismiss();
                    break;
            }
        }
    };
    public SplashDialog(Context context) {
        super(context, R.style.Splash);
    }

    public void showSplash() {
        show();
        mStartTime = System.currentTimeMillis();
        mSplashHandler.sendEmptyMessage(0);
    }

    public void dismissSplash() {
        // Example: called 1200 ms after showSplash, duration is 1200 and the close is delayed 3800
        // ms; called after 6000 ms, it closes at once. If showSplash was never called, mStartTime
        // is 0 and the dialog closes immediately.
        long duration = System.currentTimeMillis() - mStartTime;
        if(duration >= 5 * 1000){
            mSplashHandler.sendEmptyMessage(1);
        }else {
            mSplashHandler.sendEmptyMessageDelayed(1, 5 * 1000 - duration);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 设置全屏
        Util.setWindowFullScreen(Objects.requireNonNull(getWindow()));
        setContentView(R.layout.splash_dialog);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the press and the release of the back key are consumed here.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
