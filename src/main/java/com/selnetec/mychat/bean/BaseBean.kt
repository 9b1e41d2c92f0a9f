package com.selnetec.mychat.bean

/**
 * Top level of every server answer: code 0 means success, any other code comes with a message.
 */
open class BaseBean {
    /**
     * Nullable, so an answer without a code leaves it null, and a code == 0 check then fails.
     */
    var code: Int? = null
    var message: String = ""
}
