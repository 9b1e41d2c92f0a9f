/*
 * Request body listing chat messages, each with a role (user by default) and its text.
 */
package com.selnetec.mychat.bean

class ChatParams {
    var messages: ArrayList<Messages> = ArrayList()

    class Messages {
        var role: String = "user"
        var content: String = ""
    }
}
