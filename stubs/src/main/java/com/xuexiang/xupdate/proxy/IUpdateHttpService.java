// Stand-in for XUpdate's IUpdateHttpService (com.xuexiang.xupdate.proxy), not served by any registry: the network
// side of an update check. Nothing in the app starts a check, so no method is ever called on it.
package com.xuexiang.xupdate.proxy;

public interface IUpdateHttpService {
}
