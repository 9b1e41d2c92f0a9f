// Stand-in for Aliyun one-tap auth's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth.ui), not served by any
// registry: sets up the custom views of the auth page once inflated.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
