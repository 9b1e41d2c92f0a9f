// Stand-in for JPush (cn.jpush.android.api), not served by any registry: push registration would talk to JPush's
// servers, so init only logs; no network is used.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public final class JPushInterface {
    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        Log.i("JPush", "init " + context.getPackageName() + " (push stand-in: nothing registered, debug=" + debugMode + ")");
    }
}
