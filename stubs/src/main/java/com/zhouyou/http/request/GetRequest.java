// Stand-in for EasyHttp's GetRequest (com.zhouyou.http.request), not served by any registry: a GET with the
// params in the query.
package com.zhouyou.http.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request.Builder build(HttpUrl url, Map<String, String> params) {
        return new Request.Builder().url(withQuery(url, params)).get();
    }
}
