/*
 * Application entry that stores itself as a static Instance and initializes SdkManager at process
 * start with an empty JSON config. initUM is called later from MainActivity.initSdk; it configures
 * UMeng analytics with MainActivity's key and channel and passes the same values to SdkManager.
 */
package demo;

import android.app.Application;

import com.obnorex.merge.SdkManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONObject;

public class MyApplication extends Application {

    public static MyApplication Instance;
    public static int appCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        SdkManager.applicationInit(this, new JSONObject());
    }

    public void initUM(){
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, MainActivity.umengKey, MainActivity.channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setProcessEvent(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        SdkManager.initUM(this, MainActivity.umengKey, MainActivity.channel);
    }
}
