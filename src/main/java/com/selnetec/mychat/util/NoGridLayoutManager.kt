package com.selnetec.mychat.util

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid that never scrolls by itself, for grids nested in a list row.
 */
class NoGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    /**
     * Returning false hands every vertical drag to the scrolling parent.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
