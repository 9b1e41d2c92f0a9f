// Stand-in for Aliyun one-tap auth's reporter (com.mobile.auth.gatewayauth), not served by any registry: only the
// logger switch is called; nothing is reported anywhere.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
