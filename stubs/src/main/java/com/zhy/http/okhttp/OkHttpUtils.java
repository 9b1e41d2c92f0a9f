// Stand-in for okhttputils (com.zhy.http.okhttp), not served by any registry: InitUtiol calls only
// getInstance().init(Context), which keeps the application context; the app sends no request through it.
package com.zhy.http.okhttp;

import android.content.Context;

public final class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private Context context;

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public OkHttpUtils init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }
}
