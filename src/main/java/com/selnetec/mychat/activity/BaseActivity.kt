/*
 * Base for screens: while MainToken.width is 0 it records the screen size, and every instance
 * registers itself in App's activity list so that App.removeAllActivity can finish it.
 */
package com.selnetec.mychat.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selnetec.mychat.App
import com.selnetec.mychat.R
import com.selnetec.mychat.util.L
import com.selnetec.mychat.util.MainToken

open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A width of 0 means the size has not been read yet, so it is only read while width is 0.
        if (MainToken.width == 0) {
            MainToken.width = resources.displayMetrics.widthPixels
            MainToken.height = resources.displayMetrics.heightPixels
        }
        addActivity()
    }


    fun hideSoftInput(context: Context, view: View?) {
        if (view != null) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun addActivity() {
        L.e("IMBaseActivity", "addActivity== $localClassName")
        App.addActivity(this)
    }


    /**
     * Needs tvTitle and ivBack in the current layout, or the call throws.
     */
    fun setTitle(title:String){
        findViewById<TextView>(R.id.tvTitle).text=title
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
    }

}
