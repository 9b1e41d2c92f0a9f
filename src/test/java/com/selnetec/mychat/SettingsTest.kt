package com.selnetec.mychat

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selnetec.mychat.activity.CancelActivity
import com.selnetec.mychat.activity.ChatActivity
import com.selnetec.mychat.activity.SetActivity
import com.selnetec.mychat.activity.WebActivity
import com.selnetec.mychat.dialog.LoginDialog
import com.selnetec.mychat.dialog.TipDialog
import com.selnetec.mychat.eventbus.LoginEvent
import com.selnetec.mychat.http.HttpAPI
import com.selnetec.mychat.util.InitUtiol
import com.selnetec.mychat.util.MainToken
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Settings and cancelling the account. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() {
        // Reading the getter starts the server once and sets the mychat.host property, so this
        // must come before InitUtiol.init or anything else that could load HttpAPI.
        TestEnv.server
        InitUtiol.init()
        MainToken.logout() // SpUtils keeps one SharedPreferences for the whole JVM

    }

    /**
     * Waits up to 30 seconds for the app's own threads, then unregisters every activity in
     * App.mlist, so no screen from this test can hear the next test's LoginEvent posts.
     */
    @After
    fun tearDown() = TestEnv.unregisterAll()

    /** ChatActivity's settings button opens SetActivity; returns the built screen. */
    private fun openSettings(): ActivityController<SetActivity> {
        // setup() takes the activity through create, start and resume. The click below is only
        // recorded as a started intent and does not launch anything.
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        chat.findViewById<View>(R.id.right_share).performClick()
        val intent = shadowOf(chat).nextStartedActivity
        assertEquals(SetActivity::class.java.name, intent.component!!.className)
        // The screen is built from the recorded intent, so it gets exactly the extras the chat
        // screen sent.
        return Robolectric.buildActivity(SetActivity::class.java, intent).setup()
    }

    /**
     * Casts whatever dialog was shown last, so call it only after the click that opens a
     * TipDialog; any other dialog throws ClassCastException.
     */
    private fun tipDialog(): TipDialog = ShadowDialog.getLatestDialog() as TipDialog

    @Test
    fun settings() {
        val app = RuntimeEnvironment.getApplication()
        // 3 * 1024 * 1024 = 3,145,728 bytes, which the assertion expects to read as 3.00MB. The
        // size must be on disk before openSettings, since the label already holds it once setup
        // returns.
        File(app.cacheDir, "img.cache").writeBytes(ByteArray(3 * 1024 * 1024))
        val controller = openSettings()
        val set = controller.get()
        val cache = set.findViewById<TextView>(R.id.tv_cache)
        assertEquals("清理缓存3.00MB", cache.text.toString())
        cache.performClick()
        assertEquals("清理缓存0K", cache.text.toString())

        // notifications: the row opens this app's page of the system settings, the switch follows the system
        set.findViewById<View>(R.id.re_msg).performClick()
        val notify = shadowOf(set).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.action)
        assertEquals(app.packageName, notify.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        val ivMsg = set.findViewById<ImageView>(R.id.iv_msg)
        // Robolectric's notification manager starts with notifications enabled, so the switch
        // begins selected.
        assertTrue(ivMsg.isSelected)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).setNotificationsEnabled(false)
        // The screen rereads the system setting only during this pause and resume. Without it the
        // switch would keep its old state.
        controller.pause().resume()
        assertFalse(ivMsg.isSelected)

        // terms and privacy
        for ((id, title, url) in listOf(Triple(R.id.tv_xieyi, "用户协议", HttpAPI.YONGHU),
                Triple(R.id.tv_zhengce, "隐私政策", HttpAPI.YINSI))) {
            // Each row must start WebActivity whose title and url extras equal the listed values.
            set.findViewById<View>(id).performClick()
            val web = shadowOf(set).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(title, web.getStringExtra("title"))
            assertEquals(url, web.getStringExtra("url"))
        }

        // logged out: the button logs in
        val logout = set.findViewById<TextView>(R.id.tv_logout)
        // setUp logged out, so the button offers login and opens a LoginDialog. It is dismissed so
        // it is not left showing beneath later dialogs.
        assertEquals("登录注册", logout.text.toString())
        logout.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is LoginDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        // logged in: confirm logs out, posts LoginEvent(0) (the screen itself hears it) and closes
        TestEnv.login()
        // TestEnv.login only stores the token. This post is what makes the open screen relabel its
        // button.
        EventBus.getDefault().post(LoginEvent(1))
        assertEquals("退出登录", logout.text.toString())
        logout.performClick()
        assertEquals("确定要退出吗", tipDialog().findViewById<TextView>(R.id.content).text.toString())
        tipDialog().findViewById<View>(R.id.go).performClick()
        assertFalse(MainToken.login)
        assertEquals("登录注册", logout.text.toString())
        assertTrue(set.isFinishing)
    }

    @Test
    fun cancelAccount() {
        // Logged out again by setUp, so cancelling first asks for login through the dialog the
        // activity keeps in loginDialog. The identity check proves it is that field's dialog and
        // not another one.
        val set = openSettings().get()
        // logged out: the login dialog
        set.findViewById<View>(R.id.tv_zhuxiao).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is LoginDialog && set.loginDialog!!.isShowing)
        assertTrue(ShadowDialog.getLatestDialog() === set.loginDialog)
        set.loginDialog!!.dismiss()

        val token = TestEnv.login()
        EventBus.getDefault().post(LoginEvent(1))
        set.findViewById<View>(R.id.tv_zhuxiao).performClick()
        val intent = shadowOf(set).nextStartedActivity
        assertEquals(CancelActivity::class.java.name, intent.component!!.className)
        val cancel = Robolectric.buildActivity(CancelActivity::class.java, intent).setup().get()

        // cancel closes the question
        cancel.findViewById<View>(R.id.btn).performClick()
        // The first click creates the question dialog. The later steps reuse this same instance,
        // so they rely on CancelActivity keeping one dialog rather than building a new one per
        // click.
        val ask = cancel.dialog!!
        assertTrue(ask.isShowing)
        ask.findViewById<View>(R.id.close).performClick()
        assertFalse(ask.isShowing)

        // a refused logoff shows the server's message and changes nothing
        MainToken.token = "stale"
        cancel.findViewById<View>(R.id.btn).performClick()
        ask.findViewById<View>(R.id.go).performClick()
        // The reply comes back on another thread, so the main looper is idled until the toast
        // appears.
        TestEnv.waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "请先登录" }
        assertFalse(cancel.loadDialog!!.isShowing)
        assertFalse(cancel.isFinishing)
        assertTrue(MainToken.login)

        MainToken.token = token
        // The confirm button is pressed again without reopening the dialog, this time with the
        // real token.
        ask.findViewById<View>(R.id.go).performClick()
        TestEnv.waitFor("logoff") { ShadowToast.getTextOfLatestToast() == "注销成功" }
        assertTrue(cancel.isFinishing)
        assertFalse(MainToken.login)
        // The settings screen is still alive and registered, and it has been told of the logout.
        assertEquals("登录注册", set.findViewById<TextView>(R.id.tv_logout).text.toString())
        // A direct call with the old token now gets 401, which shows the server dropped the
        // account and not just the app's stored token.
        assertTrue(TestEnv.post(HttpAPI.logoff, "{}", token).contains("\"code\":401"))
    }
}
