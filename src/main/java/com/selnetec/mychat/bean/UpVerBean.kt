/*
 * Response wrapper for a version check: status code, message and payload.
 */
package com.selnetec.mychat.bean

data class UpVerBean(var code:Int, var msg:String, var data:UpVerData)
