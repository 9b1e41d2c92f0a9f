package com.selnetec.mychat.util

import com.google.gson.Gson

/**
 * One shared Gson for turning server answers into beans and request beans into JSON.
 */
class GsonManager private constructor() {
    private val gson = Gson()

    /**
     * Malformed JSON makes Gson throw, so callers that parse server text must be ready for that.
     */
    fun <T> convert(json: String, cls: Class<T>): T {
        return gson.fromJson(json, cls)
    }

    fun toJson(obj: Any): String {
        return gson.toJson(obj)
    }

    companion object {
        /**
         * Created when the companion loads. One Gson can be shared across threads.
         */
        private val instance = GsonManager()

        @JvmStatic
        fun getInstance(): GsonManager {
            return instance
        }
    }
}
