package com.selnetec.mychat

/**
 * Result callback with a non-null bean; error carries a message.
 */
interface BaseStrView<T> {
    fun result(bean: T)
    fun error(msg: String)
}
