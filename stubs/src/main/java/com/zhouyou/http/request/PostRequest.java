// Stand-in for EasyHttp's PostRequest (com.zhouyou.http.request), not served by any registry: a POST whose body
// is JSON (upJson, or upObject turned into JSON with Gson) or else a form of the params.
package com.zhouyou.http.request;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upObject(Object object) {
        json = new Gson().toJson(object);
        return this;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    /** No signing key exists for these requests, so nothing is added. */
    public PostRequest sign(boolean sign) {
        return this;
    }

    @Override
    Request.Builder build(HttpUrl url, Map<String, String> params) {
        if (json != null) {
            // With a JSON body any params ride in the query.
            return new Request.Builder().url(withQuery(url, params)).post(RequestBody.create(json, JSON));
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        return new Request.Builder().url(url).post(form.build());
    }
}
