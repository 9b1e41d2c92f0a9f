// Stand-in for OkGo (com.lzy.okgo), not served by any registry: App calls only init(Application), which keeps the
// application; the app sends no request through OkGo.
package com.lzy.okgo;

import android.app.Application;

public final class OkGo {
    private static Application context;

    private OkGo() {
    }

    public static void init(Application app) {
        context = app;
    }
}
