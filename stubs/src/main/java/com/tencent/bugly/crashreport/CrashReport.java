// Stand-in for Bugly (com.tencent.bugly.crashreport), not served by any registry: crash reports would be sent off
// this machine, so initCrashReport does nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
