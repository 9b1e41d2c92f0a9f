/*
 * Launch screen. It first finishes itself when it is not the entry point of a new task. It then
 * requires the user to agree, through up to two dialogs, before InitUtiol.init runs. Accepting
 * either dialog stores agreement, runs init and calls start; declining the second dialog ends the
 * process. start sets the common HTTP headers on EasyHttp, then after a 200 ms delay opens
 * ChatActivity and finishes.
 */
package com.selnetec.mychat.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.selnetec.mychat.dialog.AgreeDialog
import com.selnetec.mychat.dialog.AgreeDialogTow
import com.selnetec.mychat.util.InitUtiol
import com.selnetec.mychat.util.MainToken
import com.zhouyou.http.EasyHttp

class WelcomeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When an existing task is brought to the front, this screen closes so the activities
        // already in that task show instead.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish();
            return;
        }
        if (!isTaskRoot) {
            finish();
            return;
        }
        if (!isTaskRoot) { // 判断当前activity是不是所在任务栈的根
            val action: String? = intent.action;
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // The non-null assertion throws if MainToken.agree is null.
        if(!MainToken.agree!!){
            val agree = AgreeDialog(this, object : AgreeDialog.OnClick {
                override fun go() {
                    MainToken.agree = true
                    InitUtiol.init()
                    start()
                }

                override fun dismiss() {
                    AgreeDialogTow(this@WelcomeActivity, object : AgreeDialogTow.OnClick {
                        override fun go() {
                            MainToken.agree = true
                            InitUtiol.init()
                            start()
                        }

                        override fun dismiss() {
                            System.exit(0)
                        }
                    }).show()
                }
            })
            agree.show()
        }else{
            InitUtiol.init()
            start()
        }

    }

    /**
     * Headers are added to the shared MainToken.headers map and passed to EasyHttp as common
     * headers. Authorization is added only when logged in, using the stored token.
     */
    internal fun start(){
        MainToken.headers.put("platform", "android")
        MainToken.headers.put("appid", "YOUR_APP_ID")
        MainToken.headers.put("Content-Type","application/json")
        if(MainToken.login){
            MainToken.headers.put("Authorization", MainToken.token)
        }
        EasyHttp.getInstance().addCommonHeaders(MainToken.headers)
       // 延时200毫秒
        Thread {
            Thread.sleep(200)
            runOnUiThread {
                startActivity(Intent(this, ChatActivity::class.java))
                finish()
            }
        }.start();
    }




    /**
     * Returning true consumes every key, including Back, so the user cannot leave during the
     * dialogs or the delay.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
}
