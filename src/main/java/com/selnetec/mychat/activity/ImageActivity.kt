/*
 * Screen with a text input and an image view. The back button closes it, and a click listener is
 * set on the send button.
 */
package com.selnetec.mychat.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.selnetec.mychat.R

class ImageActivity  : BaseActivity() {

    /**
     * Both views are bound in onCreate after setContentView, and reading them earlier throws
     * because they are lateinit.
     */
    lateinit var edit:EditText
    lateinit var ivShow: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        findViewById<View>(R.id.tvTitle)

        edit = findViewById(R.id.edit)
        ivShow = findViewById(R.id.ivShow)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_send).setOnClickListener {

        }
    }
}
