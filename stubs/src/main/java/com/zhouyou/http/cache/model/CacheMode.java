// Stand-in for EasyHttp's CacheMode (com.zhouyou.http.cache.model), not served by any registry: the app only
// uses NO_CACHE, and the stand-in caches nothing.
package com.zhouyou.http.cache.model;

/**
 * Only NO_CACHE exists here; EasyHttp's CacheMode defines several other modes.
 */
public enum CacheMode {
    NO_CACHE
}
