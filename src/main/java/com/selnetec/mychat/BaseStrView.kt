package com.selnetec.mychat

/**
 * Result callback whose bean may be null; error carries a message.
 */
interface BaseStrView<T> {
    fun result(bean: T?)
    fun error(msg: String)
}
