/*
 * Wraps the app's server calls as methods on one singleton. Each method builds its parameters,
 * sends them through EasyHttp and answers later by calling result or error on the view passed in.
 * Most reply handlers decode the body twice: first as BaseBean to read code and message, then,
 * when code is 0, as the type the view expects. Headers are shared state. Several methods write
 * into MainToken.headers or register common headers on the EasyHttp instance, so what a later
 * request carries depends on which methods ran before it. chatParams holds the conversation that
 * sendMSG2 extends on every call.
 */
package com.selnetec.mychat.http

import com.selnetec.mychat.BaseStrView
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.R
import com.selnetec.mychat.bean.BaseBean
import com.selnetec.mychat.bean.Chat2Bean
import com.selnetec.mychat.bean.ChatBean
import com.selnetec.mychat.bean.ChatParams
import com.selnetec.mychat.bean.CompletionParams
import com.selnetec.mychat.bean.HotBean
import com.selnetec.mychat.bean.MsgBean
import com.selnetec.mychat.bean.QuTextBean
import com.selnetec.mychat.bean.QuestionBean
import com.selnetec.mychat.bean.SharePageBean
import com.selnetec.mychat.bean.UserBean
import com.selnetec.mychat.util.GsonManager
import com.selnetec.mychat.util.L
import com.selnetec.mychat.util.MainToken
import com.hjq.toast.ToastUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.zhouyou.http.model.HttpHeaders
import com.zhouyou.http.model.HttpParams

import java.util.HashMap
import java.util.TreeMap

/**
 * Being a Kotlin object, there is one instance for the whole process. Its mutable fields,
 * chatParams above all, are shared by every screen that calls these methods.
 */
object CPresenter {
    var TAG: String = "CPresenter"
    /**
     * Built once, when CPresenter is first touched, by reading the app name resource.
     * MainToken.application must therefore be set before any method here is called.
     */
    var noData =
        "您好，目前访问量太大，" + MainToken.application.getString(R.string.app_name) + "接口繁忙，请过几分钟再试"
    /**
     * Accumulates the user messages sent by sendMSG2, and the whole list is posted on each call.
     * Because it is a public var, replacing it with a new ChatParams starts a fresh conversation.
     */
    var chatParams: ChatParams = ChatParams()

    /**
     * Writes the platform, appid and content type into the shared MainToken.headers map itself, so
     * those entries stay there for the later requests that reuse that map.
     */
    fun logoff(view: BaseView<BaseBean>) {
        MainToken.headers.put("platform", "android")
        MainToken.headers.put("appid", "YOUR_APP_ID")
        MainToken.headers.put("Content-Type", "application/json")
        // Authorization is only set when logged in. Nothing here removes an Authorization entry
        // that is already in MainToken.headers.
        if (MainToken.login) {
            MainToken.headers.put(
                "Authorization",
                MainToken.token
            )
        }
        // Registers the map as EasyHttp common headers, so they are attached to later requests as
        // well, not only to the logoff post.
        EasyHttp.getInstance().addCommonHeaders(MainToken.headers)
        EasyHttp.post(HttpAPI.logoff)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "logoff onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "logoff onSuccess =" + response)
                    // The decoded bean is passed on whatever its code is, so the view has to check
                    // code itself to tell a refused logoff from a successful one.
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    view.result(bean)
                }
            })
    }

    /**
     * Sends the token as a form parameter. When the server answers with a non-zero code, only a
     * toast is shown and the view gets neither result nor error, so a waiting indicator in the
     * view is not cleared by this path.
     */
    fun login(token: String, view: BaseView<UserBean>) {
        EasyHttp.post(HttpAPI.LOGIN)
            .params("token", token)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "login onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "login onSuccess =" + response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    // Example: a reply whose code is 0 is decoded a second time as UserBean from
                    // the same string. Any other code shows the server's message as a toast.
                    if (bean.code == 0) {
                        val o = GsonManager.getInstance()
                            .convert(response, UserBean::class.java)
                        view.result(o)
                    } else ToastUtils.show(bean.message)
                }
            })
    }

    /**
     * Same reply handling as login: a non-zero code shows a toast only and does not call
     * view.error.
     */
    fun loginWechat(code: String, view: BaseView<UserBean>) {
        val params = HttpParams()
        params.put("code", code)
        L.e(TAG, "loginWechat")
        EasyHttp.post(HttpAPI.getWxLogin)
            .params(params)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "login onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "login onSuccess =" + response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    if (bean.code == 0) {
                        val o = GsonManager.getInstance()
                            .convert(response, UserBean::class.java)
                        view.result(o)
                    } else ToastUtils.show(bean.message)
                }
            })
    }

    /**
     * The three values go out as an object body via upObject rather than as form fields. Unlike
     * login, a non-zero code both shows a toast and calls view.error.
     */
    fun postLoginWechat(
        phone: String,
        password: String, openid: String, view: BaseView<UserBean>
    ) {
        val map = HashMap<String, Any>()
        map.put("phone", phone)
        map.put("code", password)
        map.put("openid", openid)
        EasyHttp.post(HttpAPI.login_wechat_bind)
            .upObject(map)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "postLoginWechat onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "postLoginWechat onSuccess =" + response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )

                    // On code 0 the same response text is decoded again as UserBean. Otherwise the
                    // view is told to stop waiting.
                    if (bean.code == 0) {
                        val o = GsonManager.getInstance()
                            .convert(response, UserBean::class.java)
                        view.result(o)
                    } else {
                        ToastUtils.show(bean.message)
                        view.error()
                    }
                }
            })
    }

    /**
     * Sends phone and code as form parameters through params(). A non-zero reply code triggers
     * both a toast and view.error.
     */
    fun postLoginCode(
        mobile: String,
        code: String, view: BaseView<UserBean>
    ) {
        val map = HashMap<String, Any>()
        map.put("phone", mobile)
        map.put("code", code)
        EasyHttp.post(HttpAPI.PhoneCodeLOGIN)
            .params("phone", mobile)
            .params("code", code)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "postLogin onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "postLogin onSuccess =" + response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    if (bean.code == 0) {
                        val o = GsonManager.getInstance()
                            .convert(response, UserBean::class.java)
                        view.result(o)
                    } else {
                        ToastUtils.show(bean.message)
                        view.error()
                    }
                }
            })
    }

    // 发送验证码
    fun sendSMS(mobile: String, view: BaseView<BaseBean>) {
        // Posts the phone number as an object body. The reply goes to the view whatever its code,
        // so the caller decides how to treat a refused send.
        val map = HashMap<String, Any>()
        map.put("phone", mobile)
        EasyHttp.post(HttpAPI.CODE)
            .upObject(map)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "sendSMS onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "sendSMS onSuccess =" + response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    view.result(bean)
                }
            })
    }

    //文本补全接口，只这一个请求发往 HOSTAI
    fun sendMSG3(content: String, view: BaseView<ChatBean>) {
        // These headers are registered as EasyHttp common headers, so the Bearer api_key
        // Authorization stays attached to later requests until some method puts a different
        // Authorization value.
        val headers = HttpHeaders()
        headers.put("Content-Type", "application/json")
        headers.put("Authorization", "Bearer " + MainToken.api_key)
        EasyHttp.getInstance().addCommonHeaders(headers)
        // The full URL sends this request alone to HttpAPI.HOSTAI; the process-wide base URL stays
        // HttpAPI.HOST for every other request.
        val params = CompletionParams()
        // Only the prompt is filled in here. Every other request field comes from
        // CompletionParams' own defaults.
        params.prompt = content
        EasyHttp.post(HttpAPI.HOSTAI + "/v1/completions")
            .upJson(GsonManager.getInstance().toJson(params))
            .sign(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "sendSMS onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "sendMSG onSuccess =" + response)
                    // The reply is decoded straight into ChatBean without a BaseBean code check,
                    // because this endpoint does not use the app server's code/message envelope.
                    val bean = GsonManager.getInstance().convert(
                        response,
                        ChatBean::class.java
                    )
                    view.result(bean)
                }
            })
    }

    //对话补全接口，消息累积在 chatParams 中
    fun sendMSG2(content: String, view: BaseView<Chat2Bean>) {
        val headers = HttpHeaders()
        headers.put("Content-Type", "application/json")
        headers.put("Authorization", "Bearer " + MainToken.api_key)
        EasyHttp.getInstance().addCommonHeaders(headers)
        // Like sendMSG3, only this request goes to HttpAPI.HOSTAI.
        val messages = ChatParams.Messages()
        // Only content is set. Any role or other field of the message comes from Messages'
        // defaults.
        messages.content = content
        // Added before the request goes out and taken out again if it fails, so a retry does not
        // send the same user message twice.
        chatParams.messages.add(messages)
        EasyHttp.post(HttpAPI.HOSTAI + "/v1/chat/completions")
            .upJson(GsonManager.getInstance().toJson(chatParams))
            .sign(true)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    chatParams.messages.remove(messages)
                    L.e(TAG, "sendSMS onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "sendMSG onSuccess =" + response)
                    // Nothing in this object appends the assistant's reply to chatParams, so the
                    // next call resends only the accumulated user messages.
                    val bean = GsonManager.getInstance().convert(
                        response,
                        Chat2Bean::class.java
                    )
                    view.result(bean)
                }
            })
    }

    /**
     * Errors reach the view as text. A network failure gives noData, a non-zero code gives the
     * server's message, and a reply that cannot be decoded also gives noData.
     */
    fun sendMSG(content: String, view: BaseStrView<MsgBean>) {
        val map = HashMap<String, Any>()
        map.put("content", content)
        // Puts the user token under Authorization in the shared map and re-registers it. After
        // this the common Authorization header is the token, not the Bearer api_key value that
        // sendMSG2 or sendMSG3 may have set.
        MainToken.headers.put("Authorization", MainToken.token)
        EasyHttp.getInstance().addCommonHeaders(MainToken.headers)
        EasyHttp.post(HttpAPI.SEND)
            .upObject(map)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "sendSMS onError =" + e)
                    view.error(noData)
                }

                override fun onSuccess(response: String) {
                    // The try covers both decodes and the view call. An exception thrown by
                    // view.result is therefore also reported to the view as noData.
                    try {
                        L.e(TAG, "sendMSG onSuccess =" + response)
                        val bean = GsonManager.getInstance().convert(
                            response,
                            BaseBean::class.java
                        )
                        if (bean.code == 0) {
                            val o = GsonManager.getInstance()
                                .convert(response, MsgBean::class.java)
                            view.result(o)
                        } else {
                            val message = bean.message
                            view.error(message)
                        }
                    } catch (e: Exception) {
                        view.error(noData)
                    }
                }
            })
    }

    //获取问题列表
    fun getQuestionApp(view: BaseView<QuestionBean>) {
        // A plain GET with no parameters. On a non-zero code the view's error runs before the
        // toast is shown.
        EasyHttp.get(HttpAPI.getQuestionApp)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "getQuestionApp onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "getQuestionApp onSuccess =" + response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    if (bean.code == 0) {
                        val o = GsonManager.getInstance()
                            .convert(response, QuestionBean::class.java)
                        view.result(o)
                    } else {
                        view.error()
                        ToastUtils.show(bean.message)
                    }
                }
            })
    }

    //获取问题文本列表
    fun getQuTextList(view: BaseView<QuTextBean>) {
        EasyHttp.post(HttpAPI.getQuTextList)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "getQuTextList onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "getQuTextList onSuccess =" + response)
                    // Logs the body a second time in JSON form, in addition to the plain log line
                    // above.
                    L.eJson(TAG, response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    if (bean.code == 0) {
                        val o = GsonManager.getInstance()
                            .convert(response, QuTextBean::class.java)
                        view.result(o)
                    } else {
                        view.error()
                        ToastUtils.show(bean.message)
                    }
                }
            })
    }

    //获取分享页数据

    fun getSharePageData(
        code: String,
        title: String,
        type: String,
        view: BaseView<SharePageBean>
    ) {
        // fromType defaults to quizList and is overwritten for two types. Example: type "hot"
        // sends articleList, "recommend" sends recommend, and anything else, such as an empty
        // string, keeps quizList.
        val map: MutableMap<String, Any> = HashMap()
        map.put("code", code)
        map.put("fromType", "quizList")
        if (type == "hot") {
            map.put("fromType", "articleList")
        } else if (type == "recommend") {
            map.put("fromType", "recommend")
        }
        map.put("title", title)
        EasyHttp.post(HttpAPI.getSharePageData)
            .upObject(map)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "getSharePageData onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.eJson(TAG, response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    if (bean.code == 0) {
                        val o = GsonManager.getInstance()
                            .convert(response, SharePageBean::class.java)
                        view.result(o)
                    } else {
                        view.error()
                        ToastUtils.show(bean.message)
                    }
                }
            })
    }

    //获取热门文章内容
    fun getHotArticleList(view: BaseView<HotBean>) {
        // No fields are put into the map, so the request body is an empty JSON object.
        val map: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        EasyHttp.post(HttpAPI.getHotArticleList)
            .upObject(map)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "getHotArticleList onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.eJson("getHotArticleList", response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    if (bean.code == 0) {
                        val o = GsonManager.getInstance()
                            .convert(response, HotBean::class.java)
                        view.result(o)
                    } else {
                        view.error()
                        ToastUtils.show(bean.message)
                    }
                }
            })
    }

    /**
     * The page size is fixed at 10, and page and startTime are passed through unchanged. The
     * headers are attached to this request only, not registered as common headers.
     */
    fun getLogList(page: Int, startTime: Int, view: BaseView<String>) {
        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        map.put("pageSize", 10)
        map.put("page", page)
        map.put("startTime", startTime)
        EasyHttp.post(HttpAPI.LIST)
            .headers(MainToken.headers)
            .upObject(map)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "sendSMS onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "getList onSuccess =" + response)
                    // The raw response string is handed over unparsed, so decoding and checking
                    // the code are left to the view.
                    view.result(response)
                }
            })
    }

    /**
     * Sends code and time as an object body along with the shared MainToken.headers. The decoded
     * bean is passed on even when its code signals failure.
     */
    fun delLog(code: String, time: String, view: BaseView<BaseBean>) {
        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        map.put("code", code)
        map.put("time", time)
        EasyHttp.post(HttpAPI.delTalkHistory)
            .headers(MainToken.headers)
            .upObject(map)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "delLog onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "delLog onSuccess =" + response)
                    val bean = GsonManager.getInstance().convert(
                        response,
                        BaseBean::class.java
                    )
                    view.result(bean)
                }
            })
    }

    /**
     * Sends payId and paytype with the shared MainToken.headers and hands back the raw response
     * text, so the view does all the decoding.
     */
    fun getPayGrade(paytype: String, payId: String, view: BaseView<String>) {
        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        map.put("payId", payId)
        map.put("paytype", paytype)
        EasyHttp.post(HttpAPI.LIST)
            .headers(MainToken.headers)
            .upObject(map)
            .execute(object : SimpleCallBack<String>() {
                override fun onError(e: ApiException) {
                    L.e(TAG, "sendSMS onError =" + e)
                    view.error()
                }

                override fun onSuccess(response: String) {
                    L.e(TAG, "getList onSuccess =" + response)
                    view.result(response)
                }
            })
    }

    /**
     * Converts every value to its string form in a TreeMap, which keeps the keys in ascending
     * order. Example: {page=2, name=a} becomes {name=a, page=2}.
     */
    private fun transform(params: MutableMap<String, Any>): MutableMap<String, String> {
        val map: MutableMap<String, String> =
            TreeMap<String, String>()

        // toString is called on each value, so a number 10 becomes "10". Values cannot be null
        // here because the map's value type is the non-null Any.
        params.forEach { (key, value) ->
            map[key] = value.toString()
        }
        return map
    }
}
