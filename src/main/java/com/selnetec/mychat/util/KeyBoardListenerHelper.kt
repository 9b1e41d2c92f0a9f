package com.selnetec.mychat.util

import android.app.Activity
import android.graphics.Rect
import android.view.View

/**
 * Reports, on every layout pass of the window, how much of the screen height is covered below the
 * visible frame (the soft keyboard, plus any navigation bar).
 */
class KeyBoardListenerHelper(activity: Activity) {
    private val decorView: View = activity.window.decorView
    /**
     * Reports go nowhere until a listener is set, and only the last one set is called.
     */
    private var listener: OnKeyBoardChangeListener? = null

    init {
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = decorView.rootView.height
            // For example, a 2000 px screen whose visible frame ends at 1200 reports height 800.
            // That is above 2000 / 4 = 500, so the keyboard counts as open.
            val height = screenHeight - rect.bottom
            // More than a quarter of the screen hidden counts as the keyboard being open.
            listener?.OnKeyBoardChange(height > screenHeight / 4, height)
        }
    }

    fun setOnKeyBoardChangeListener(listener: OnKeyBoardChangeListener) {
        this.listener = listener
    }

    interface OnKeyBoardChangeListener {
        fun OnKeyBoardChange(isShow: Boolean, height: Int)
    }
}
