/*
 * Formats a Unix timestamp given as a decimal string of seconds as "yyyy-MM-dd HH:mm:ss" in the
 * device's default time zone.
 */
package com.selnetec.mychat.util

import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {
    fun timesOne(time:String):String{
        if(time.isEmpty()) {
            return ""
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Multiplying by 1000L converts seconds to milliseconds as a Long. A non-numeric string
        // makes toInt throw.
        val lcc = time.toInt() * 1000L
        val timesOne = sdf.format(Date(lcc))
        return timesOne
    }

}
