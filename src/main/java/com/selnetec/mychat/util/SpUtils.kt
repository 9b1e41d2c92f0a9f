package com.selnetec.mychat.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Thin wrapper over the app's SharedPreferences; every put is written at once with apply().
 */
class SpUtils private constructor(context: Context) {
    /**
     * Every instance uses the file "mychat"; renaming it loses all stored values.
     */
    private val sp: SharedPreferences = context.getSharedPreferences("mychat", Context.MODE_PRIVATE)

    /**
     * Nullable as SharedPreferences declares it. With non-null puts, an absent key gives defValue.
     */
    fun getString(key: String, defValue: String): String? = sp.getString(key, defValue)

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    /**
     * Reading a key that was stored as another type throws ClassCastException.
     */
    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getLong(key: String, defValue: Long): Long = sp.getLong(key, defValue)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    companion object {
        /** A wrapper over the current context's preferences; Android keeps the file itself cached. */
        @JvmStatic
        fun getInstance(context: Context): SpUtils = SpUtils(context.applicationContext)
    }
}
