// Stand-in for EasyHttp's SimpleCallBack (com.zhouyou.http.callback), not served by any registry: the answer
// of a request, always delivered on the main thread.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * No onStart or onCompleted hooks here, unlike EasyHttp's SimpleCallBack.
 */
public abstract class SimpleCallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
