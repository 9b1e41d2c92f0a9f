/*
 * Holds app-wide session and user state in a singleton. A few flags live only in memory, while
 * most properties read and write keys in the store returned by SpUtils.getInstance(application).
 * The token setter puts the value into the shared Authorization header and registers it with
 * EasyHttp before storing it, so later requests carry it. logout undoes this and blanks several
 * profile keys. The search history and the temporary history are JSON string lists kept under
 * separate keys, newest first and without duplicates.
 */
package com.selnetec.mychat.util

import android.app.Application
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.model.HttpHeaders

object MainToken {
    /**
     * Must be assigned before any store-backed property or method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    /**
     * The one instance that both the token setter and logout change and then hand to EasyHttp.
     */
    var headers = HttpHeaders()
    var appName = ""
    /**
     * Index 0 matches the sex property's default of 0, and indexes 1 and 2 match the codes listed
     * above sex.
     */
    var sexData = arrayListOf("保密", "男", "女")
    var api_key: String = "YOUR_API_KEY";
    var AUTH_SECRET: String =
        "YOUR_AUTH_SECRET";

    var CHANNEL = ""

    var isAgreement = false
    var LoginDialog = false
    var isPush = false
    /**
     * Reads the stored TOKEN value, with the empty string as the default when nothing has been
     * saved.
     */
    var token: String?
        get() = if (!L.LOG_ENABLE) SpUtils.getInstance(application)
            .getString("TOKEN", "") else SpUtils.getInstance(application)
            .getString("TOKEN", "")

        set(value) {
            // The header is updated and registered first and stored last, so a null value has
            // already reached the header by the time !! throws.
            headers.put("Authorization", value)
            EasyHttp.getInstance().addCommonHeaders(headers)
            SpUtils.getInstance(application).putString("TOKEN", value!!)
        }

    private var loginState = false


    /**
     * Reads true for any stored token other than the empty string, so after logout sets it to ""
     * it reads false; the setter only writes loginState.
     */
    var login: Boolean
        get() = token != ""
        set(value) {
            loginState = value
        }

    /**
     * Compares key with the stored version before overwriting it, so the result tells whether key
     * matches the previous call. For example, calling with "2.0" and then "2.0" again returns
     * false and then true.
     */
    fun isVersion(key: String): Boolean {
        val isVersion = SpUtils.getInstance(application).getString("version", "")
        val b = key == isVersion!!
        SpUtils.getInstance(application).putString("version", key)
        return b
    }

    /**
     * Clears bindPhone and bindWechat, empties the token and blanks the listed profile keys. Keys
     * such as setPass, city, signature, id and both search histories are kept.
     */
    fun logout() {
        bindPhone = false
        bindWechat = false
        token = ""
        headers.put("Authorization", "")
        EasyHttp.getInstance().addCommonHeaders(headers)
        SpUtils.getInstance(application).putString("TOKEN", "")
        SpUtils.getInstance(application).putString("avatar", "")
        SpUtils.getInstance(application).putString("nickname", "")
        SpUtils.getInstance(application).putString("sex", "")
        SpUtils.getInstance(application).putString("userid", "")
        SpUtils.getInstance(application).putString("phone", "")
        SpUtils.getInstance(application).putString("relation_id", "")
    }

    /**
     * Defaults to "1" when unset; like the other nullable String setters here, it throws at !!
     * when given null.
     */
    var versionCode: String?
        get() = SpUtils.getInstance(application).getString("versionCode", "1")
        set(value) = SpUtils.getInstance(application).putString("versionCode", value!!)

    var city: String?
        get() = SpUtils.getInstance(application).getString("city", "")
        set(value) = SpUtils.getInstance(application).putString("city", value!!)

    /**
     * Turns a null read into "", so callers always get a non-null String.
     */
    var signature: String
        get() = SpUtils.getInstance(application).getString("signature", "") ?: ""
        set(value) = SpUtils.getInstance(application).putString("signature", value)

    /**
     * Defaults to 0 when never stored, as height and statusbar below also do.
     */
    var width: Int
        get() = SpUtils.getInstance(application).getInt("width", 0)
        set(value) = SpUtils.getInstance(application).putInt("width", value)

    var height: Int
        get() = SpUtils.getInstance(application).getInt("height", 0)
        set(value) = SpUtils.getInstance(application).putInt("height", value)

    var statusbar: Int
        get() = SpUtils.getInstance(application).getInt("statusbar", 0)
        set(value) = SpUtils.getInstance(application).putInt("statusbar", value)

    var lat: String?
        get() = SpUtils.getInstance(application).getString("lat", "")
        set(value) = SpUtils.getInstance(application).putString("lat", value!!)

    /**
     * Defaults to 0 when unset, and assigning null throws at !!.
     */
    var totalMem: Long?
        get() = SpUtils.getInstance(application).getLong("totalMem", 0)
        set(value) = SpUtils.getInstance(application).putLong("totalMem", value!!)

    var lng: String?
        get() = SpUtils.getInstance(application).getString("lng", "")
        set(value) = SpUtils.getInstance(application).putString("lng", value!!)

    var phone: String?
        get() = SpUtils.getInstance(application).getString("phone", "")
        set(value) = SpUtils.getInstance(application).putString("phone", value!!)

    var id: String?
        get() = SpUtils.getInstance(application).getString("id", "")
        set(value) = SpUtils.getInstance(application).putString("id", value!!)

    var address: String?
        get() = SpUtils.getInstance(application).getString("address", "")
        set(value) = SpUtils.getInstance(application).putString("address", value!!)

    var time: String?
        get() = SpUtils.getInstance(application).getString("time", "")
        set(value) = SpUtils.getInstance(application).putString("time", value!!)

    var avatar: String?
        get() = SpUtils.getInstance(application).getString("avatar", "")
        set(value) = SpUtils.getInstance(application).putString("avatar", value!!)

    var avatar_native: String?
        get() = SpUtils.getInstance(application).getString("avatar_native", "")
        set(value) = SpUtils.getInstance(application).putString("avatar_native", value!!)

    var verData: String?
        get() = SpUtils.getInstance(application).getString("verData", "")
        set(value) = SpUtils.getInstance(application).putString("verData", value!!)

    /**
     * Defaults to "1" when unset.
     */
    var level: String?
        get() = SpUtils.getInstance(application).getString("level", "1")
        set(value) = SpUtils.getInstance(application).putString("level", value!!)

    /**
     * Defaults to "1.0.0" when unset.
     */
    var versionName: String?
        get() = SpUtils.getInstance(application).getString("versionName", "1.0.0")
        set(value) = SpUtils.getInstance(application).putString("versionName", value!!)

    var nickname: String
        get() = SpUtils.getInstance(application).getString("nickname", "") ?: ""
        set(value) = SpUtils.getInstance(application).putString("nickname", value)

    //是否绑定手机
    var bindPhone: Boolean
        get() = SpUtils.getInstance(application).getBoolean("bindPhone", false)
        set(value) = SpUtils.getInstance(application).putBoolean("bindPhone", value)

    //是否设置了密码
    var setPass: Boolean
        get() = SpUtils.getInstance(application).getBoolean("setPass", false)
        set(value) = SpUtils.getInstance(application).putBoolean("setPass", value)

    //是否绑定微信
    var bindWechat: Boolean
        get() = SpUtils.getInstance(application).getBoolean("bindWechat", false)
        set(value) = SpUtils.getInstance(application).putBoolean("bindWechat", value)

    //性别 1男 2女
    var sex: Int?
        get() = SpUtils.getInstance(application).getInt("sex", 0)
        set(value) = SpUtils.getInstance(application).putInt("sex", value!!)

    //是否同意服务用户协议隐私政策
    var agree: Boolean?
        get() = SpUtils.getInstance(application).getBoolean("agree", false)
        set(value) = SpUtils.getInstance(application).putBoolean("agree", value!!)

    //与上次记录的内容相同或为空时返回false，否则记录并返回true
    fun isCopy(str: String): Boolean {
        // An empty string is never stored and always returns false.
        if (str == "") return false
        // Reads and then writes, so the same non-empty text returns true once and then false until
        // some different text is passed.
        if (SpUtils.getInstance(application).getString("isCopy", "") == str) {
            return false
        } else {
            SpUtils.getInstance(application).putString("isCopy", str)
            return true
        }
    }

    //获取搜索记录 ArrayList
    val history: ArrayList<String>
        get() {
            // Gson returns null for the empty string that is stored by default or after clearing,
            // so the elvis falls back to a new empty list.
            return Gson().fromJson(
                SpUtils.getInstance(application).getString("HISTORY", ""),
                object : TypeToken<ArrayList<String>>() {}.type
            ) ?: arrayListOf()
        }

    //添加一个搜索记录
    fun addHistory(key: String) {
        var history = history
        if (history == null) {
            history = arrayListOf()
        }
        // Removing before inserting at index 0 moves a repeated key to the front. For example, [b,
        // a] with a becomes [a, b].
        history.remove(key)
        // An empty key removes any stored "" entry and adds nothing.
        if (key != "") {
            history.add(0, key)
        }
        // Re-encodes and stores the whole list on every call, with no limit on its length.
        val toJson = Gson().toJson(history)
        SpUtils.getInstance(application).putString("HISTORY", toJson)
    }

    //清除搜索记录
    fun historyColse() {
        // Storing "" makes the history getter return an empty list.
        SpUtils.getInstance(application).putString("HISTORY", "")
    }

    //获取临时搜索记录
    val historyTemp: ArrayList<String>
        get() {
            return Gson().fromJson(
                SpUtils.getInstance(application).getString("HISTORYTemp", ""),
                object : TypeToken<ArrayList<String>>() {}.type
            ) ?: arrayListOf()
        }

    //添加一个临时搜索记录
    fun addHistoryTemp(key: String) {
        var history = historyTemp
        if (history == null) {
            history = arrayListOf()
        }
        // Same move-to-front rule as addHistory, but applied to the HISTORYTemp key.
        history.remove(key)
        if (key != "") {
            history.add(0, key)
        }
        val toJson = Gson().toJson(history)
        SpUtils.getInstance(application).putString("HISTORYTemp", toJson)
    }

    //清除临时搜索记录
    fun historyTempColse() {
        // Storing "" makes historyTemp read back as an empty list.
        SpUtils.getInstance(application).putString("HISTORYTemp", "")
    }

}
