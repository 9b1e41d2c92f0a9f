package com.selnetec.mychat.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical list that never scrolls by itself, for lists nested in a scrolling page.
 */
class NoLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    /**
     * Returning false hands every vertical drag to the scrolling parent that holds this list.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
