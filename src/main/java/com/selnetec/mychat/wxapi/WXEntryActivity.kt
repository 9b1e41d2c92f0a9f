package com.selnetec.mychat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.bean.UserBean
import com.selnetec.mychat.eventbus.LoginEvent
import com.selnetec.mychat.http.CPresenter
import com.selnetec.mychat.util.MainToken
import com.selnetec.mychat.util.WXShare
import com.hjq.toast.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

/**
 * WeChat hands its answers (login, share) to this activity of the app's package.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Set only when the WeChat login produced a token. onDestroy reads it.
     */
    var isLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // WeChat's answer arrives in the intent; handleIntent calls onReq or onResp on this
        // activity.
        WXShare.getInstance(this).handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, getIntent would keep returning the first intent.
        setIntent(intent)
        WXShare.getInstance(this).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Only an accepted login started from LoginDialog is turned into a session; a share
        // answer or a refused login just closes this screen.
        if (MainToken.LoginDialog && resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // resp.code is WeChat's one-time authorization code, sent to the server to get the
            // app's token back.
            CPresenter.loginWechat(resp.code, object : BaseView<UserBean> {
                override fun result(bean: UserBean) {
                    MainToken.token = bean.data.token
                    isLogin = true
                    ToastUtils.show("登录成功")
                    finish()
                }

                // A failed login closes the screen with isLogin still false, so no LoginEvent is
                // posted.
                override fun error() {
                    finish()
                }
            })
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Posted here, not on success, so the screen below (ChatActivity ignores it while paused) is resumed when it arrives.
        if (isLogin) EventBus.getDefault().post(LoginEvent(1))
        super.onDestroy()
    }
}
