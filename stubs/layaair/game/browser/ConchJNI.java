// Stand-in for LayaNative's JS bridge: no JS runs here, so the script is logged.
package layaair.game.browser;

import android.util.Log;

import layaair.game.Market.GameEngine;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i(GameEngine.TAG, "RunJS " + script);
    }
}
