/*
 * Feedback screen with a feedback field and a contact field. The button checks both fields in
 * order and shows a toast for the first empty one.
 */
package com.selnetec.mychat.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selnetec.mychat.R
import com.hjq.toast.ToastUtils

class IdeaActivity : BaseActivity() {

    lateinit var edit_idea: EditText
    lateinit var edit_mail: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idea)
        findViewById<TextView>(R.id.tvTitle).text = "意见反馈"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }

        edit_idea = findViewById(R.id.edit_idea)
        edit_mail = findViewById(R.id.edit_mail)
        findViewById<View>(R.id.btn).setOnClickListener {
            val ide = edit_idea.text.toString()
            val mail = edit_mail.text.toString()
            // The feedback field is checked first, so when both fields are empty only the feedback
            // prompt appears on that click.
            if (ide.isEmpty()) {
                ToastUtils.show("请输入反馈意见")
            } else if (mail.isEmpty()) {
                ToastUtils.show("请输入联系方式")
            }
        }
    }
}
