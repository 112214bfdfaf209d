// Stand-in for the LayaNative engine: it cannot run the game's JS here. It keeps the options, logs
// what init would load, and shows a plain placeholder view of one solid colour.
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    public static final String TAG = "LayaNative";
    private final Map<String, String> mOptions = new HashMap<>();
    private final View mView;
    private IPluginRuntimeProxy mProxy;

    public GameEngine(Context context) {
        mView = new View(context);
        mView.setBackgroundColor(Color.rgb(0xDE, 0xB8, 0x87));
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.i(TAG, "init: gameUrl=" + mOptions.get("gameUrl") + " expansion=\"" + mProxy.getExpansionMainPath() + "\"");
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "pause");
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "resume");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "destroy");
    }
}
