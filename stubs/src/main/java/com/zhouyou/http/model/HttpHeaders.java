// Stand-in for EasyHttp's HttpHeaders (com.zhouyou.http.model), not served by any registry: an ordered
// name -> value map; a null value is kept here and left out when a request is sent.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }
}
