package com.selnetec.mychat.http

import com.xuexiang.xupdate.proxy.IUpdateHttpService

/**
 * The update checker's network service registered by InitUtiol. Nothing in the app starts an
 * update check, so it has no requests to make.
 */
class OKHttpUpdateHttpService : IUpdateHttpService
