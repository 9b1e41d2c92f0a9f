package com.selnetec.mychat.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.hjq.toast.ToastUtils

object StringUtils {
    /**
     * Puts text on the clipboard and confirms with a toast.
     */
    @JvmStatic
    fun setCopy(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "text" is only the clip's label; the copied value is text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastUtils.show("复制成功")
    }

    /**
     * Wraps an HTML fragment in a page sized to the device width, so wide images and tables are
     * scaled down to fit instead of overflowing the WebView.
     */
    @JvmStatic
    fun getNewContent(htmltext: String): String {
        // htmltext is inserted as is, without escaping, so it must already be markup.
        return "<html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<style>img{max-width:100%;height:auto;} table{max-width:100%;}</style>" +
                "</head><body>" + htmltext + "</body></html>"
    }
}
