// Stand-in for EasyHttp's request builders (com.zhouyou.http.request), not served by any registry: url relative
// to EasyHttp's base URL (unless it starts with http), params, headers, and execute() through the shared
// OkHttpClient; the answer (body text, or ApiException for a non-2xx status / IO failure) is posted to the main thread;
// in debug mode each request (with its body) and answer is logged under EasyHttp's tag.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Builds one OkHttp request from the common and per-request params and headers, with null params
 * and headers dropped, sends it once through the shared client and posts the body text or an
 * ApiException to the main thread, with -1 as the code for a bad URL or an IO failure. EasyHttp
 * itself runs requests through Retrofit and RxJava with its cache mode and retry count, while this
 * stub makes a single attempt and never caches.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private final String url;
    private final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    R self() {
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(HttpParams httpParams) {
        params.put(httpParams);
        return self();
    }

    public R headers(HttpHeaders httpHeaders) {
        headers.put(httpHeaders);
        return self();
    }

    /** Method and body; params holds the common params followed by this request's (null values left out). */
    abstract Request.Builder build(HttpUrl url, Map<String, String> params);

    static HttpUrl withQuery(HttpUrl url, Map<String, String> params) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        return builder.build();
    }

    public void execute(SimpleCallBack<String> callBack) {
        EasyHttp http = EasyHttp.getInstance();
        Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            HttpParams all = http.getCommonParams();
            all.put(params);
            all.urlParamsMap.values().removeIf(v -> v == null);
            Request.Builder builder = build(HttpUrl.get(resolve(http.getBaseUrl(), url)), all.urlParamsMap);
            HttpHeaders allHeaders = http.getCommonHeaders();
            allHeaders.put(headers);
            for (Map.Entry<String, String> e : allHeaders.headersMap.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) builder.header(e.getKey(), e.getValue());
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            main.post(() -> callBack.onError(new ApiException(String.valueOf(e.getMessage()), -1, e)));
            return;
        }
        String tag = http.getTag();
        boolean debug = http.isDebug();
        if (debug) Log.d(tag, "--> " + request.method() + " " + request.url() + " " + bodyText(request));
        http.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (debug) Log.d(tag, "<-- failed " + request.url() + ": " + e);
                main.post(() -> callBack.onError(new ApiException(String.valueOf(e.getMessage()), -1, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (debug) Log.d(tag, "<-- " + code + " " + request.url() + " " + body);
                if (response.isSuccessful()) {
                    main.post(() -> callBack.onSuccess(body));
                } else {
                    String message = "HTTP " + code + (response.message().isEmpty() ? "" : " " + response.message());
                    main.post(() -> callBack.onError(new ApiException(message, code, null)));
                }
            }
        });
    }

    private static String bodyText(Request request) {
        if (request.body() == null) return "";
        okio.Buffer buffer = new okio.Buffer();
        try {
            request.body().writeTo(buffer);
        } catch (IOException e) {
            return "";
        }
        return buffer.readUtf8();
    }

    private static String resolve(String baseUrl, String url) {
        if (url.startsWith("http") || baseUrl == null) return url;
        if (baseUrl.endsWith("/") && url.startsWith("/")) return baseUrl + url.substring(1);
        if (!baseUrl.endsWith("/") && !url.startsWith("/")) return baseUrl + "/" + url;
        return baseUrl + url;
    }
}
