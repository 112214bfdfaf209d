/*
 * Static helpers for the window's full-screen mode, dp-to-pixel conversion and little-endian reads
 * from a stream.
 */
package demo;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    public static void setWindowFullScreen(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideNavigation(window);
    }

    public static void hideNavigation(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Little-endian, as BOOK.DAT is written. */
    public static int readInt(InputStream in) throws IOException {
        // Java evaluates left to right, so the low half is read first: bytes 01 00 02 00 give
        // 0x20001.
        return readShort(in) | readShort(in) << 16;
    }

    public static int readShort(InputStream in) throws IOException {
        int lo = in.read(), hi = in.read();
        // read gives -1 at the end of the stream, so the OR is negative if either byte is missing.
        if ((lo | hi) < 0) {
            throw new EOFException();
        }
        return lo | hi << 8;
    }
}
