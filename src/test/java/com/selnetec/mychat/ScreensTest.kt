/*
 * Robolectric tests for the feedback form's checks, the image screen's views and back button, and
 * the web history screen's loading and refresh. Each test starts logged out. webHistory logs in
 * and seeds one question, then follows the screen through its 会话列表 log lines: the first load and a
 * refresh add two lines each, and a failed request adds one. Its steps must run in order: first
 * load, refresh, then a refresh with the server stopped, which is restarted on the same port in
 * finally.
 */
package com.selnetec.mychat

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.selnetec.mychat.activity.IdeaActivity
import com.selnetec.mychat.activity.ImageActivity
import com.selnetec.mychat.activity.LogWebActivity
import com.selnetec.mychat.http.HttpAPI
import com.selnetec.mychat.util.L
import com.selnetec.mychat.util.MainToken
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.time.Duration

/** Feedback, image screen, web history. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Before
    fun setUp() {
        TestEnv.server
        MainToken.logout() // SpUtils keeps one SharedPreferences for the whole JVM
    }

    @After
    fun tearDown() = TestEnv.unregisterAll()

    @Test
    fun feedback() {
        val idea = Robolectric.buildActivity(IdeaActivity::class.java).setup().get()
        // The checks run in order: an empty feedback text is caught first, and only then a missing
        // contact.
        idea.findViewById<View>(R.id.btn).performClick()
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast())
        idea.findViewById<EditText>(R.id.edit_idea).setText("回答太慢")
        idea.findViewById<View>(R.id.btn).performClick()
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun imageScreen() {
        val image = Robolectric.buildActivity(ImageActivity::class.java).setup().get()
        // Both views must be bound after setup.
        assertNotNull(image.edit)
        assertNotNull(image.ivShow)
        image.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(image.isFinishing)
    }

    @Test
    fun webHistory() {
        val token = TestEnv.login()
        TestEnv.post(HttpAPI.SEND, "{\"content\":\"今天天气怎么样\"}", token)
        // Logging must be on for the screen's lines to reach ShadowLog; the finally block turns it
        // off again.
        L.LOG_ENABLE = true
        try {
            val log = Robolectric.buildActivity(LogWebActivity::class.java).setup().get()
            val answers = { ShadowLog.getLogsForTag("会话列表").map { it.msg } }
            // The wait needs two lines and the app's threads finished, so no late callback lands
            // during the next step.
            TestEnv.waitFor("conversations") { answers().size == 2 && TestEnv.appThreadsEnded() }
            // the first request's finishRefresh runs now: landing while the pull below still opens, it would cancel it
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("status == 200", answers()[0])
            // The body must show code 0 and the seeded question.
            assertTrue(answers()[1], answers()[1].contains("\"code\":0") && answers()[1].contains("今天天气怎么样"))

            log.mRefreshLayout.autoRefresh()
            TestEnv.waitFor("refresh") { answers().size == 4 }
            // A refresh starts again from page 0.
            assertEquals(0, log.page)
            assertEquals("status == 200", answers()[2])
            // settled idles the main looper in 100 ms steps until the refresh layout is back at
            // RefreshState.None, so delayed main-thread work gets to run.
            val settled = { TestEnv.waitFor("spinner gone") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); log.mRefreshLayout.state == RefreshState.None } }
            settled()

            // no server: the spinner still ends
            val port = URI(TestEnv.server.baseUrl()).port
            TestEnv.server.stop()
            try {
                log.mRefreshLayout.autoRefresh()
                // With the server down, the request fails and adds one line.
                TestEnv.waitFor("failure") { answers().size == 5 }
                settled()
            } finally {
                TestEnv.restart(port)
            }
        } finally {
            L.LOG_ENABLE = false
        }
    }
}
