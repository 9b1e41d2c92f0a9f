/*
 * Account cancellation screen. The button opens a confirm dialog, and its confirm action shows a
 * loading dialog and calls CPresenter.logoff. On success the login is cleared, LoginEvent(0) is
 * posted on EventBus for its subscribers, and the screen closes. Cancel only dismisses the confirm
 * dialog.
 */
package com.selnetec.mychat.activity

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.R
import com.selnetec.mychat.bean.BaseBean
import com.selnetec.mychat.dialog.TipDialog
import com.selnetec.mychat.eventbus.LoginEvent
import com.selnetec.mychat.http.CPresenter
import com.selnetec.mychat.util.Dialogutils
import com.selnetec.mychat.util.MainToken
import com.hjq.toast.ToastUtils
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX
import org.greenrobot.eventbus.EventBus

class CancelActivity : BaseActivity() {
    var loadDialog: Dialog? = null
    var dialog: TipDialog? = null
    lateinit var tvTitle: TextView
    lateinit var tv_name: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel)

        tvTitle = findViewById(R.id.tvTitle)
        tv_name = findViewById(R.id.tv_name)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }

        // Created once and reused for every logoff request.
        loadDialog = Dialogutils.createLoadingDialog(this)
        tvTitle.text = "账号注销"
        UltimateBarX.statusBarOnly(this).fitWindow(true).color(Color.WHITE).light(true).apply()

        dialog = TipDialog(this)
        // The same dialog is shown on each press, and its text and click actions are set again
        // every time.
        findViewById<View>(R.id.btn).setOnClickListener {
            dialog!!.show()
            dialog!!.setContext("注销将会禁用账号并强制退出，且不可恢复，确认吗？")
            dialog!!.setGoClick("确定") {
                loadDialog?.show()
                // The server message is shown and the loading dialog closed for any reply; only
                // code 0 closes the confirm dialog, clears the login and ends the screen.
                CPresenter.logoff(object : BaseView<BaseBean> {
                    override fun result(bean: BaseBean) {
                        ToastUtils.show(bean.message)
                        loadDialog?.dismiss()
                        if (bean.code == 0) {
                            dialog!!.dismiss()
                            MainToken.logout()
                            EventBus.getDefault().post(LoginEvent(0))
                            finish()
                        }
                    }

                    // On failure only the loading dialog closes; the confirm dialog stays open and
                    // can be confirmed again.
                    override fun error() {
                        loadDialog?.dismiss()
                    }
                })
            }
            dialog!!.setColseClick("取消") {
                dialog!!.dismiss()
            }
        }
    }

}
