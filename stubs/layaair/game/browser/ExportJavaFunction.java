// Stand-in for LayaNative's callback to JS: no JS runs here, so the answer is logged.
package layaair.game.browser;

import android.util.Log;

import layaair.game.Market.GameEngine;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, String json) {
        Log.i(GameEngine.TAG, "CallBackToJS " + cls.getSimpleName() + "." + method + " " + json);
    }
}
