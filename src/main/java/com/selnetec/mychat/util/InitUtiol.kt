/*
 * Sets up app-wide services once at startup. The update checker is given CustomUpdateParser and an
 * OkHttp-based service. The shared HTTP client gets HttpAPI.HOST as its base URL and common
 * headers. The installed version is copied into MainToken, where CustomUpdateParser later compares
 * it with the server's tag. Every step reads MainToken.application, so that must be set before
 * init runs.
 */
package com.selnetec.mychat.util

import android.annotation.SuppressLint
import android.content.pm.PackageManager

import com.selnetec.mychat.http.HttpAPI
import com.selnetec.mychat.http.OKHttpUpdateHttpService
import com.tencent.bugly.crashreport.CrashReport
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.utils.UpdateUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.converter.SerializableDiskConverter
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.model.HttpHeaders
import com.zhouyou.http.model.HttpParams
import com.zhy.http.okhttp.OkHttpUtils

import java.io.File

import retrofit2.converter.gson.GsonConverterFactory

object InitUtiol {

    fun init() {
        initUpdate()
        initHttp()
        getAPPVersion()
        // Crash reporting is started last, after the version fields are filled.
        CrashReport.initCrashReport(MainToken.application, "YOUR_BUGLY_APP_ID", false)
    }
    private fun getAPPVersion(){
        // mkdir's result is not checked, and a failure here does not stop the version lookup
        // below.
        val sdDir = File("/mnt/sdcard/aliyun")
        if (!sdDir.exists()){
            sdDir.mkdir()
        }
        val packageManager = MainToken.application.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(MainToken.application.packageName, 0)
            // The code is stored as a String, and CustomUpdateParser converts it back with toInt.
            MainToken.versionCode =  packageInfo.versionCode.toString()
            MainToken.versionName =  packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
    /**
     * 初始化App更新
     */
    @SuppressLint("CheckResult")
    private fun initUpdate() {
        // OkHttpUtils is initialised with the application before the update checker is built.
        OkHttpUtils.getInstance().init(MainToken.application);
        XUpdate.get()
            .debug(L.LOG_ENABLE)
            .isWifiOnly(false)
            .isGet(true)                 //默认设置使用get请求检查版本
            .isAutoMode(false)           //默认设置非自动模式，可根据具体使用配置
            .param("ver", UpdateUtils.getVersionCode(MainToken.application))//设置默认公共请求参数
            .param("appKey", "com.selnetec.mychat") //设置默认公共请求参数
            .setIUpdateParser(CustomUpdateParser())//设置自定义的数据解析
            .setOnUpdateFailureListener { } //设置版本更新异常结果监听
            .setIUpdateHttpService(OKHttpUpdateHttpService()) //这个必须设置！实现网络请求功能。
            .init(MainToken.application)               //这个必须初始化
    }


    private fun initHttp() {
        //初始化网络请求框架，必须首先执行
        EasyHttp.init(MainToken.application)
        //全局公共请求参数
        val params = HttpParams()
        //全局公共头
        val headers = HttpHeaders()
        headers.put("Content-Type","application/json")
        headers.put("Platform","Android")
        headers.put("DeviceId","Android")
        // The token is read once, at init time, so a later change to MainToken.api_key does not
        // reach these common headers.
        headers.put("Authorization","Bearer "+ MainToken.api_key)
        EasyHttp.getInstance()
            .debug("EasyHttp", L.LOG_ENABLE)
            .setReadTimeOut(160000)
            .setBaseUrl(HttpAPI.HOST)
            .setWriteTimeOut(16000)
            .setConnectTimeout(16000)
            .setRetryCount(0)//默认网络不好自动重试0次
            .setRetryDelay(500)//每次延时500ms重试
            .setRetryIncreaseDelay(5000)//每次延时叠加5s
            .setCacheMode(CacheMode.NO_CACHE)
            .setCacheTime(-1L)//-1表示永久缓存,大于0表示缓存的时间单位为毫秒
            .setCacheDiskConverter(SerializableDiskConverter())//默认缓存使用序列化转化
            .setCacheMaxSize(100 * 1024 * 1024L)//设置缓存大小为100M
            .setCacheVersion(1)//缓存版本为1
            .addConverterFactory(GsonConverterFactory.create())
            .addCommonHeaders(headers)
            .addCommonParams(params)

    }




}
