// Stand-in for Aliyun one-tap auth's TokenResultListener (com.mobile.auth.gatewayauth), not served by any
// registry: results arrive as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
