// Stand-in for XUpdate (com.xuexiang.xupdate), not served by any registry: the global update settings InitUtiol
// registers (flags, common params, parser, failure listener, http service); nothing in the app starts a check.
package com.xuexiang.xupdate;

import android.app.Application;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps every setting in one singleton and returns it from each setter for chaining. Unlike
 * XUpdate, debug only stores the flag and turns on no logging, and nothing here reads any stored
 * setting back.
 */
public final class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    private Application context;
    private boolean debug, wifiOnly, get, autoMode;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private IUpdateParser updateParser;
    private OnUpdateFailureListener failureListener;
    private IUpdateHttpService httpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setIUpdateParser(IUpdateParser parser) {
        updateParser = parser;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        httpService = service;
        return this;
    }

    public void init(Application application) {
        context = application;
    }
}
