package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/** What the LayaNative engine asks of the app. */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }

    /** The game ships in the app's assets: there is no expansion file. */
    @Override
    public String getExpansionMainPath() {
        return "";
    }
}
