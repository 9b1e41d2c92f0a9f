/*
 * Callback pair for a request: a bean on success, no details on failure.
 */
package com.selnetec.mychat

interface BaseView<T> {
    fun result(bean: T)
    fun error()
}
