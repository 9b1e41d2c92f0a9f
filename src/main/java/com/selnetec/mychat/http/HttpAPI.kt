/*
 * Holds the endpoint strings the app uses. The entries from SEND to PhoneCodeLOGIN are bare paths,
 * meant to be resolved against a base URL, which InitUtiol sets to HOST. HOSTAI, APPURL, YONGHU,
 * YINSI and the entries built with HOST are complete URLs.
 */
package com.selnetec.mychat.http

object HttpAPI {
    val HOSTAI = "https://api.openai.com"
    val APPURL = "http://app.download.example/2nfr"
    // -Dmychat.host points the app at another server, such as the local stand-in.
    val HOST = System.getProperty("mychat.host") ?: "https://api.chatservice.example"


    val SEND = "/api/askAndAnswerApp"//提问
    val LIST = "/api/getchatGPTApp"//列表
    val getQuTextList = "/api/getQuTextList"//列表
    val getSharePageData = "/api/getSharePageData"
    val getQuestionApp = "/api/getQuestionApp"
    val getWxLogin = "/api/getWxLogin"//微信登录
    val LOGIN = "/api/oneLogin"
    val logoff = "/api/logoff"
    val PhoneCodeLOGIN = "/api/getPhoneCodeLogin"
    /**
     * These are concatenated once, when the object is first initialised, so they carry the same
     * HOST value that InitUtiol hands to the HTTP client.
     */
    val login_wechat_bind = HOST+"/api/login_wechat_bind"
    val CODE = HOST+"/api/getPhoneCode"
    val delTalkHistory = HOST+"/api/delTalkHistoryApp"
    val getHotArticleList = HOST+"/api/getHotArticleList"
    var YONGHU = "http://pages.agreements.example/chat/app/userAgreement.html"
    var YINSI = "http://pages.agreements.example/chat/app/privacyClause.html"
}
