/*
 * Logs a user in with a phone number and an SMS code. The send button asks CPresenter for a code,
 * and only an answer with code 0 starts a 60-step, one-second CountDown that shows the seconds
 * left. The login button posts the phone and code through CPresenter. On success it stores the
 * token in MainToken, sets isLogin and closes the screen. onDestroy cancels any countdown and
 * posts LoginEvent(1) only if isLogin was set, so the event follows the close.
 */
package com.selnetec.mychat.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.R
import com.selnetec.mychat.bean.BaseBean
import com.selnetec.mychat.bean.UserBean
import com.selnetec.mychat.eventbus.LoginEvent
import com.selnetec.mychat.http.CPresenter
import com.selnetec.mychat.util.CountDown
import com.selnetec.mychat.util.MainToken
import com.hjq.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Phone login with an SMS code, used when one-tap login is not available.
 */
class LoginCodeActivity : BaseActivity() {
    lateinit var et_phone: EditText
    lateinit var et_code: EditText
    lateinit var get_sms: TextView
    lateinit var login_code: TextView
    /**
     * Null until a code has been sent, so onDestroy cancels it only if it exists.
     */
    var countDown: CountDown? = null
    /**
     * Set only by a successful login and read in onDestroy to decide whether LoginEvent(1) is
     * posted.
     */
    var isLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_code)
        setTitle("手机号登录")
        et_phone = findViewById(R.id.et_phone)
        et_code = findViewById(R.id.et_code)
        get_sms = findViewById(R.id.get_sms)
        login_code = findViewById(R.id.login_code)

        get_sms.setOnClickListener {
            CPresenter.sendSMS(et_phone.text.toString(), object : BaseView<BaseBean> {
                override fun result(bean: BaseBean) {
                    ToastUtils.show(bean.message)
                    // Only a sent code starts the 60 s wait before the next request.
                    if (bean.code == 0) {
                        countDown = CountDown(60, 1, object : CountDown.CountDownCallback {
                            override fun ongoingCallback(second: Long) {
                                // Each tick shows the seconds left, for example 42s, and keeps the
                                // button disabled until onFinish turns it back on.
                                get_sms.text = "${second}s"
                                get_sms.isEnabled = false
                            }

                            override fun onFinish() {
                                get_sms.text = "获取验证码"
                                get_sms.isEnabled = true
                            }
                        })
                        countDown!!.start()
                    }
                }

                override fun error() {
                }
            })
        }
        login_code.setOnClickListener {
            CPresenter.postLoginCode(et_phone.text.toString(), et_code.text.toString(), object : BaseView<UserBean> {
                override fun result(bean: UserBean) {
                    // The stored token is what requests such as ChatWebActivity's send as their
                    // Authorization header.
                    MainToken.token = bean.data.token
                    isLogin = true
                    ToastUtils.show("登录成功")
                    finish()
                }

                // CPresenter has already shown the server's message.
                override fun error() {
                }
            })
        }
    }

    override fun onDestroy() {
        countDown?.cancel()
        // Posted here, not on success, so the screen below (ChatActivity ignores it while paused) is resumed when it arrives.
        if (isLogin) EventBus.getDefault().post(LoginEvent(1))
        super.onDestroy()
    }
}
