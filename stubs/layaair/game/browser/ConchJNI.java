// Stand-in for LayaNative's JS bridge: no JS runs here, so the script is logged.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("LayaNative", "RunJS " + script);
    }
}
