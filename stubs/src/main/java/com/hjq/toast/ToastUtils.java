// Stand-in for ToastUtils (com.hjq.toast), not served by any registry: show() puts up a real android.widget.Toast
// on the main thread (posted there when called from another thread).
package com.hjq.toast;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;
    private static boolean debugMode;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void show(CharSequence text) {
        Context context = application != null ? application : ActivityThread.currentApplication();
        if (debugMode) Log.d("ToastUtils", String.valueOf(text));
        Runnable toast = () -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
