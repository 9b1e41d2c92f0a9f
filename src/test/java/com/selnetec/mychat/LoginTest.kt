/*
 * Robolectric tests for the two login routes reached from a LoginDialog. The SMS code route opens
 * when a question is sent while logged out; the WeChat route opens from the history button. setUp
 * clears the stored login and the agreement flag, because stored values persist across tests. The
 * SMS test drives ChatActivity and LoginCodeActivity as two controllers, calling their lifecycle
 * steps by hand in the order Android would, so the event posted on destroy finds the chat screen
 * resumed.
 */
package com.selnetec.mychat

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selnetec.mychat.activity.ChatActivity
import com.selnetec.mychat.activity.LoginCodeActivity
import com.selnetec.mychat.dialog.AgrreLoginDialog
import com.selnetec.mychat.dialog.LoginDialog
import com.selnetec.mychat.util.MainToken
import com.selnetec.mychat.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ChatServer

/** Logging in from the LoginDialog a guarded button opens, by SMS code and by WeChat. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() {
        TestEnv.server
        // SpUtils keeps the first test's SharedPreferences for the whole JVM, so an earlier login may still be stored.
        MainToken.logout()
        // The agreement starts unticked, so the phone route meets the agreement gate first.
        MainToken.isAgreement = false
    }

    @After
    fun tearDown() = TestEnv.unregisterAll()

    @Test
    fun phoneLoginSendsPendingQuestion() {
        val chatController = Robolectric.buildActivity(ChatActivity::class.java).setup()
        val chat = chatController.get()
        TestEnv.waitFor("the header") { chat.adapter.itemCount == 2 }
        chat.edit!!.setText("今天天气怎么样")
        // While logged out, sending shows the LoginDialog instead of asking; the question waits
        // until login.
        chat.btn.performClick()
        val login = ShadowDialog.getLatestDialog() as LoginDialog
        assertTrue(login.isShowing)
        // The agreement is not ticked yet: the gate comes first, accepting it ticks the box and goes on.
        login.findViewById<View>(R.id.ll_phone).performClick()
        (ShadowDialog.getLatestDialog() as AgrreLoginDialog).findViewById<View>(R.id.btn_has).performClick()
        assertTrue(login.findViewById<View>(R.id.iv_agree).isSelected)
        TestEnv.waitFor("the SMS code screen") { shadowOf(chat).peekNextStartedActivity() != null }
        val intent = shadowOf(chat).nextStartedActivity
        assertEquals(LoginCodeActivity::class.java.name, intent.component!!.className)

        // Pausing the chat mirrors it going to the background while the code screen is on top.
        chatController.pause()
        val codeController = Robolectric.buildActivity(LoginCodeActivity::class.java, intent).setup()
        val code = codeController.get()
        // A random number starting with 139 is used, eight more digits for eleven in all, so each
        // run logs in a fresh phone number.
        val phone = "139" + (10000000..99999999).random()
        code.findViewById<EditText>(R.id.et_phone).setText(phone)
        code.get_sms.performClick()
        // A countdown made of digits and s shows that the code request was accepted.
        TestEnv.waitFor("the countdown") { code.get_sms.text.toString().matches(Regex("\\d+s")) }
        // Picks a code that is sure to be wrong: 1111 when the real code is 0000, otherwise 0000.
        code.findViewById<EditText>(R.id.et_code).setText(if (ChatServer.smsCode(phone) == "0000") "1111" else "0000")
        code.login_code.performClick()
        TestEnv.waitFor("the wrong code's message") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        code.findViewById<EditText>(R.id.et_code).setText(ChatServer.smsCode(phone))
        code.login_code.performClick()
        TestEnv.waitFor("the login") { code.isFinishing }
        assertTrue(MainToken.login)

        // Finishing resumes the chat below, then destroys the code screen, which posts LoginEvent(1).
        codeController.pause()
        chatController.resume()
        codeController.stop().destroy()
        // Succeeding in the login closed the dialog that started it.
        assertFalse(login.isShowing)
        TestEnv.waitFor("the pending question answered") {
            // The question typed before login is sent afterwards and becomes data[0] with its
            // answer.
            chat.adapter.data[0].question == "今天天气怎么样" && chat.adapter.data[0].answer == "这是对“今天天气怎么样”的回答（替身服务器）"
        }
    }

    @Test
    fun wechatLogin() {
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        TestEnv.waitFor("the header") { chat.adapter.itemCount == 2 }
        chat.findViewById<View>(R.id.btn_log).performClick()
        val login = ShadowDialog.getLatestDialog() as LoginDialog
        // Ticking the agreement first lets the WeChat button go on without the gate.
        login.findViewById<View>(R.id.iv_agree).performClick()
        login.findViewById<View>(R.id.ll_wechat).performClick()
        assertFalse(login.isShowing)
        // The WeChat route sets MainToken.LoginDialog as it hands off.
        assertTrue(MainToken.LoginDialog)

        // WeChat's answer to the auth request arrives at WXEntryActivity.
        val entryController = Robolectric.buildActivity(WXEntryActivity::class.java).setup()
        // errCode 0 is success, and System.nanoTime keeps the auth code unique on each run.
        entryController.get().onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-code-" + System.nanoTime() })
        TestEnv.waitFor("the WeChat login") { entryController.get().isFinishing }
        assertTrue(MainToken.login)
        // The lifecycle is ended by hand once the login finishes the activity.
        entryController.pause().stop().destroy()
    }
}
