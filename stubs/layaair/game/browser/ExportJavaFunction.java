// Stand-in for LayaNative's callback to JS: no JS runs here, so the answer is logged.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, String json) {
        Log.i("LayaNative", "CallBackToJS " + cls.getSimpleName() + "." + method + " " + json);
    }
}
