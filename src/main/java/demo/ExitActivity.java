/*
 * Exit confirmation screen with two buttons that share one click listener. One button closes only
 * this screen; the other closes it and asks MainActivity.Instance to end the game through
 * gameExit().
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.qiqi.game.qmzgxq.mi.R;

public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setWindowFullScreen(getWindow());
        setContentView(R.layout.activity_native_text_icon_512_512_banner);

        Button btn_chanelExit = findViewById(R.id.btn_chanelExit);
        Button btn_exitGame = findViewById(R.id.btn_exitGame);

        // One listener dispatches on the clicked view's id, so any further button wired to it
        // needs its own case here.
        View.OnClickListener listener = v -> {
            switch (v.getId()){
                case R.id.btn_chanelExit:{
                    onCancel();
                }break;
                case R.id.btn_exitGame:{
                    onExit();
                }break;
            }
        };
        btn_chanelExit.setOnClickListener(listener);
        btn_exitGame.setOnClickListener(listener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onCancel(){
        Log.e("1", "onChanel ----");
        finish();
    }

    public void onExit(){
        // With no live MainActivity.Instance the tap does nothing and this screen stays open.
        // Otherwise this screen finishes before the main activity's gameExit runs.
        if(MainActivity.Instance == null) return;
        Log.e("1", "onExit ----");
        finish();
        MainActivity.Instance.gameExit();
    }
}
