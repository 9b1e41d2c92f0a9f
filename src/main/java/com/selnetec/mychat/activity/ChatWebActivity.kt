package com.selnetec.mychat.activity

import android.webkit.ValueCallback
import cn.hutool.http.HttpRequest
import cn.hutool.http.HttpResponse
import com.alibaba.fastjson2.JSON
import com.selnetec.mychat.http.HttpAPI
import com.selnetec.mychat.util.MainToken

class ChatWebActivity : BaseActivity() {

    companion object {
        val chatbot = Chatbot()

        /**
         * Asks the server for the conversation history directly through hutool. It blocks until
         * the answer is in, so callers run it off the main thread.
         */
        class Chatbot {
            fun getConversation(page: Int, callback: ValueCallback<HttpResponse>) {
                // Sends a fixed page size of 10 and passes page through unchanged.
                val body = JSON.toJSONString(mapOf("pageSize" to 10, "page" to page, "startTime" to 0))
                val response = HttpRequest.post(HttpAPI.HOST + HttpAPI.LIST)
                    .header("Authorization", MainToken.token)
                    .body(body)
                    .execute()
                // The callback runs on the calling thread and gets the response whatever its
                // status, so a caller that updates views must switch back to the main thread.
                callback.onReceiveValue(response)
            }
        }
    }
}
