// Stand-in for EasyHttp's SerializableDiskConverter (com.zhouyou.http.cache.converter), not served by any
// registry: handed to EasyHttp.setCacheDiskConverter; with CacheMode.NO_CACHE nothing is written to disk.
package com.zhouyou.http.cache.converter;

/**
 * Empty here, unlike EasyHttp's converter, which implements load and writer.
 */
public class SerializableDiskConverter {
}
