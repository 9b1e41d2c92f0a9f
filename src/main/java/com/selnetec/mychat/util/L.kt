/*
 * Routes all logging through e, which writes at error level and only when LOG_ENABLE is true.
 * Messages longer than 3072 characters are split into several log lines. Logs with the tag
 * "canScrollVertically" are dropped. formatJson adds line breaks and tab indents to a JSON string
 * before eJson and eJson2 log it.
 */
package com.selnetec.mychat.util

import android.util.Log

import com.google.gson.Gson

object L {
    /**
     * Starts false, so nothing is printed, apart from null messages in e, until this flag is set
     * to true.
     */
    var LOG_ENABLE = false

    fun i(tag: String, msg: String) {
        if (LOG_ENABLE) {
            e(tag, msg)
        }
    }

    fun v(tag: String, msg: String) {
        if (LOG_ENABLE) {
            e(tag, msg)
        }
    }

    fun d(tag: String, msg: String) {
        if (LOG_ENABLE) {
            e(tag, msg) //调试
        }
    }

    fun w(tag: String, msg: String) {
        if (LOG_ENABLE) {
            e(tag, msg)
        }
    }

    fun eJson(tag: String, msg: String) {
        if (LOG_ENABLE) {
          e(tag, formatJson(msg))
        }
    }

    fun eJson2(tag: String, msg: Any?) {
        // The null case is checked before the flag, but e still drops that note when logging is
        // off.
        if (msg==null) {
            e(tag, "json类为null")
            return
        }
        if (LOG_ENABLE) {
            e(tag, formatJson(Gson().toJson(msg)))
        }
    }

    // 超长内容分段打印
    fun e(tag: String?, msg: String?) {
        // This path logs even while LOG_ENABLE is false.
        if(msg==null){
            Log.e(tag,"msg==null")
            return
        }
        if (tag.equals("canScrollVertically", ignoreCase = false)){
            return
        }
        if (LOG_ENABLE && tag != null && tag.isNotEmpty() && msg.isNotEmpty()) {
            // A 7000-character message prints as three lines: 3072, 3072, then the last 856
            // characters.
            val max_str_length = 3 * 1024

            if (msg.length > max_str_length) {
                var msg1: String = msg
                while (msg1.length > max_str_length) {
                    val str1 = msg1.substring(0, max_str_length)
                    msg1 = msg1.substring(max_str_length)
                    Log.e(tag, str1)
                }
                Log.e(tag, msg1) //显示剩余字符 最后一段
            } else {
                Log.e(tag, msg)
            }
        }
    }


    fun formatJson(jsonStr: String?): String {
        // Works character by character without tracking string literals, so braces or commas
        // inside quoted values also break lines. For example, {"a":[1,2]} becomes six lines, with
        // "a":[ at one tab, 1, and 2 at two tabs, ] at one tab and } at none.
        if (null == jsonStr || "" == jsonStr) return "打印信息为null"
        val sb = StringBuilder()
        var last: Char = 0.toChar()
        var current: Char = 0.toChar()
        var indent = 0 //缩进
        for (i in jsonStr.indices) {
            last = current
            current = jsonStr[i]
            when (current) {
                '{', '[' -> {
                    sb.append(current)
                    sb.append('\n')
                    indent++
                    addIndentBlank(sb, indent)
                }
                '}', ']' -> {
                    sb.append('\n')
                    indent--
                    addIndentBlank(sb, indent)
                    sb.append(current)
                }
                ',' -> {
                    sb.append(current)
                    // A comma right after a backslash does not start a new line.
                    if (last != '\\') {
                        sb.append('\n')
                        addIndentBlank(sb, indent)
                    }
                }
                else -> sb.append(current)
            }
        }
        return sb.toString()
    }

    private fun addIndentBlank(sb: StringBuilder, indent: Int) {
        // A negative indent from unbalanced closing brackets adds no tabs.
        for (i in 0 until indent) {
            sb.append('\t')
        }
    }
}
