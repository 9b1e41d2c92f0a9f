/*
 * Robolectric tests drive the chat screens and the history list against a test HTTP server. Each
 * test logs in through TestEnv, may seed questions with TestEnv.post, starts activities, clicks
 * their views and then polls with TestEnv.waitFor until the asynchronous UI catches up. The
 * private helpers build on each other: rows finds the recycler by id, row waits for a bound view
 * holder at a position, and ask types a question, sends it and waits for the full answer. Screens
 * hand off through intents captured with shadowOf(...).nextStartedActivity and started by hand, so
 * the history screen is built from the exact intent the chat screen produced.
 */
package com.selnetec.mychat

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selnetec.mychat.activity.Chat2Activity
import com.selnetec.mychat.activity.ChatActivity
import com.selnetec.mychat.activity.ChatNewActivity
import com.selnetec.mychat.activity.LogActivity
import com.selnetec.mychat.dialog.LoginDialog
import com.selnetec.mychat.eventbus.LoginEvent
import com.selnetec.mychat.util.MainToken
import com.selnetec.mychat.util.WXShare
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Copy/share/reuse, history, continue a chat, new chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class HistoryTest {
    /**
     * Reads TestEnv.server and discards the value, so the shared server is touched before any test
     * body sends a request.
     */
    @Before
    fun setUp() {
        TestEnv.server
    }

    /**
     * Runs after each test, even one that fails, so the TestEnv.unregisterAll cleanup is never
     * skipped.
     */
    @After
    fun tearDown() = TestEnv.unregisterAll()

    /**
     * setup() drives the activity through create, start, resume and visible. A null intent is
     * replaced with an empty one, so screens that need no extras can be started with just their
     * class.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent()).setup().get()

    /**
     * Every screen tested here lists its rows in a RecyclerView with this same id, so one lookup
     * serves the chat, new-chat and history screens.
     */
    private fun rows(activity: Activity): RecyclerView = activity.findViewById(R.id.recycler)

    /** The bound row at adapter [position] (the chat list's header row counts). */
    private fun row(activity: Activity, position: Int): View {
        // The variable is set inside the wait predicate. If waitFor returned without the predicate
        // ever finding a view, reading it would throw UninitializedPropertyAccessException.
        lateinit var view: View
        TestEnv.waitFor("row $position") {
            // findViewHolderForAdapterPosition gives null until the row has been laid out and
            // bound, which happens after the adapter changes, so the position is polled instead of
            // read once.
            rows(activity).findViewHolderForAdapterPosition(position)?.itemView?.also { view = it } != null
        }
        return view
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** Types [q] and sends it, then waits until the answer of row [position] is typed out in full. */
    private fun ask(activity: Activity, q: String, position: Int): View {
        // Text is set and the send button clicked, as a user would do, so the screen's own input
        // and login checks run.
        activity.findViewById<EditText>(R.id.edit).setText(q)
        activity.findViewById<View>(R.id.btn).performClick()
        // A 30 s limit. An answer counts as finished only when two signs hold together: its text
        // ends with the suffix every expected answer in this file carries, and its copy bar is
        // shown.
        TestEnv.waitFor("answer to $q", 30000) {
            val r = rows(activity).findViewHolderForAdapterPosition(position)?.itemView
            r != null && text(r, R.id.tv_chat2).endsWith("（替身服务器）") && r.findViewById<View>(R.id.ll_copy).isShown
        }
        // The row is looked up again because r exists only inside the lambda.
        return row(activity, position)
    }

    /**
     * Reads the first item of the primary clip. The !! fails the test right here if nothing was
     * ever copied.
     */
    private fun clip(activity: Activity) = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    /**
     * Counts adapter items, not rows on screen, so entries scrolled out of view still count.
     * Twelve seeded questions give 12.
     */
    private fun logRows(activity: Activity) = rows(activity).adapter!!.itemCount

    @Test
    fun copyShareReuseAnAnswer() {
        TestEnv.login()
        val chat = start(ChatActivity::class.java)
        // A fresh chat screen holds two items before any question, so the first answer is at
        // adapter position 1.
        TestEnv.waitFor("header") { rows(chat).adapter!!.itemCount == 2 }
        val r = ask(chat, "什么是彩虹", 1)
        val answer = "这是对“什么是彩虹”的回答（替身服务器）"
        assertEquals(answer, text(r, R.id.tv_chat2))
        // Copying from the row puts only the answer on the clipboard, without the question.
        r.findViewById<View>(R.id.ll_copy).performClick()
        assertEquals(answer, clip(chat))
        // iv_add puts the row's question back into the input field so it can be asked again.
        r.findViewById<View>(R.id.iv_add).performClick()
        assertEquals("什么是彩虹", chat.findViewById<EditText>(R.id.edit).text.toString())
        r.findViewById<View>(R.id.ll_share).performClick()
        val share = ShadowDialog.getLatestDialog()
        assertTrue(share.isShowing)
        // The share dialog's own copy action puts the question, a colon and a newline before the
        // answer, and it closes the dialog.
        share.findViewById<View>(R.id.ll_copy).performClick()
        assertEquals("什么是彩虹:\n$answer", clip(chat))
        assertTrue(!share.isShowing)
        // WXShare's singleton outlives tests: drop it so this share makes it, as a first share does. No WeChat here.
        WXShare::class.java.getDeclaredField("wxShare").apply { isAccessible = true }.set(null, null)
        r.findViewById<View>(R.id.ll_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.weixin).performClick()
        // With no WeChat installed, choosing it ends in the 未发现微信 toast, which is polled for.
        TestEnv.waitFor("toast") { ShadowToast.getTextOfLatestToast() == "未发现微信" }
        r.findViewById<View>(R.id.ll_share).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pen).performClick()
        // The real SDK answers both (friend, moments) with a refusal.
        assertEquals(2, ShadowLog.getLogs().count { it.msg.startsWith("sendReq failed") })
    }

    @Test
    fun historyNewestFirstLoadMoreRefreshDeleteOpen() {
        val token = TestEnv.login()
        // Twelve questions go straight to the server before any screen opens, so the history
        // screen's first load can find all of them.
        for (i in 1..12) TestEnv.post("/api/askAndAnswerApp", "{\"content\":\"问题$i\"}", token)
        val chat = start(ChatActivity::class.java)
        chat.findViewById<View>(R.id.btn_log).performClick()
        // The chat screen opens LogActivity with type 0. Chat2Activity uses type 1, which is
        // checked in a later test.
        val open = shadowOf(chat).nextStartedActivity
        assertEquals(0, open.getIntExtra("type", -1))
        val log = start(LogActivity::class.java, open)
        TestEnv.waitFor("12 entries") { logRows(log) == 12 }
        // Load more stops once the server has nothing older.
        Thread.sleep(500)
        // After the pause the count must still be 12. Another page loading would have changed it.
        TestEnv.waitFor("settled") { logRows(log) == 12 }
        // Newest first: position 0 holds 问题12 and position 11 holds 问题1.
        assertEquals((12 downTo 1).map { "问题$it" }, (0 until 12).map { text(row(log, it), R.id.tv_chat1) })
        // Times show as four-digit year, month and day, then hours, minutes and seconds.
        assertTrue(text(row(log, 0), R.id.tv_time).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")))

        // Delete two rows one after the other: each asks first, and each takes the row it was asked for.
        for (expected in listOf("问题12", "问题11")) {
            // The top row is deleted each time. The first pass removes 问题12, and once the list
            // shifts up, the second removes 问题11.
            row(log, 0).findViewById<View>(R.id.iv_del).performClick()
            val tip = ShadowDialog.getLatestDialog()
            assertEquals("确认删除该条信息吗？", tip.findViewById<TextView>(R.id.content).text.toString())
            // The count is taken before confirming, so the wait checks for exactly one removal.
            val before = logRows(log)
            tip.findViewById<View>(R.id.go).performClick()
            TestEnv.waitFor("deleted $expected") { logRows(log) == before - 1 }
            assertTrue(!tip.isShowing)
        }
        assertEquals("问题10", text(row(log, 0), R.id.tv_chat1))
        // The server's own list, fetched with startTime 0, must still hold 问题10 and neither
        // deleted entry. This shows the deletes reached the server and did not only change the
        // list.
        val onServer = TestEnv.post("/api/getchatGPTApp", "{\"startTime\":0}", token)
        assertTrue(onServer.contains("问题10") && !onServer.contains("问题11") && !onServer.contains("问题12"))

        // Pull to refresh starts again from the newest.
        TestEnv.post("/api/askAndAnswerApp", "{\"content\":\"问题13\"}", token)
        // autoRefresh triggers the same refresh path as a pull gesture.
        log.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        // 13 questions sent minus 2 deleted leaves 11 rows. 问题13 on top shows the list was
        // reloaded from the newest, not extended at the end.
        TestEnv.waitFor("refreshed") { logRows(log) == 11 && text(row(log, 0), R.id.tv_chat1) == "问题13" }

        // After the refresh, row 1 is 问题10.
        row(log, 1).findViewById<View>(R.id.btn_open).performClick()
        val chat2 = shadowOf(log).nextStartedActivity
        assertEquals(Chat2Activity::class.java.name, chat2.component!!.className)
        assertEquals("问题10", chat2.getStringExtra("question"))
        assertEquals("这是对“问题10”的回答（替身服务器）", chat2.getStringExtra("answer"))
        // Opening an entry starts Chat2Activity with the question and answer as extras, and it
        // also finishes LogActivity.
        assertTrue(log.isFinishing)
    }

    @Test
    fun deleteRefusedKeepsTheRowAndDeletingTheLastShowsTheEmptyView() {
        val token = TestEnv.login()
        TestEnv.post("/api/askAndAnswerApp", "{\"content\":\"唯一的问题\"}", token)
        val chat = start(ChatActivity::class.java)
        chat.findViewById<View>(R.id.btn_log).performClick()
        val log = start(LogActivity::class.java, shadowOf(chat).nextStartedActivity)
        TestEnv.waitFor("entry") { logRows(log) == 1 }
        // With one entry, the empty view stays hidden.
        assertEquals(View.GONE, log.findViewById<View>(R.id.ll_noData).visibility)
        // With a token the server refuses, the delete ends in the 请先登录 toast and the row is kept.
        MainToken.token = "stale"
        row(log, 0).findViewById<View>(R.id.iv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.go).performClick()
        TestEnv.waitFor("refused") { ShadowToast.getTextOfLatestToast() == "请先登录" }
        assertEquals(1, logRows(log))
        // With the real token back, the same delete goes through.
        MainToken.token = token
        row(log, 0).findViewById<View>(R.id.iv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.go).performClick()
        // Removing the last entry shows ll_noData and leaves zero items.
        TestEnv.waitFor("empty view") { log.findViewById<View>(R.id.ll_noData).visibility == View.VISIBLE }
        assertEquals(0, logRows(log))
    }

    @Test
    fun continueAChatAndRestoreAnEntryFromItsHistory() {
        val token = TestEnv.login()
        TestEnv.post("/api/askAndAnswerApp", "{\"content\":\"旧的问题\"}", token)
        // Chat2Activity builds its first row from the question and answer extras.
        val chat2 = start(Chat2Activity::class.java, Intent().putExtra("question", "第一个问题").putExtra("answer", "第一个回答"))
        assertEquals("第一个问题", text(row(chat2, 0), R.id.tv_chat1))
        assertEquals("第一个回答", text(row(chat2, 0), R.id.tv_chat2))
        // The follow-up answer lands at position 1, after the row built from the extras.
        ask(chat2, "接着问一个", 1)
        chat2.findViewById<View>(R.id.btn_log).performClick()
        val open = shadowOf(chat2).nextStartedActivity
        // Chat2Activity opens the history screen with type 1.
        assertEquals(1, open.getIntExtra("type", -1))
        val log = start(LogActivity::class.java, open)
        // Two entries, newest first: 接着问一个 on top, so the seeded 旧的问题 is row 1.
        TestEnv.waitFor("2 entries") { logRows(log) == 2 }
        assertEquals("旧的问题", text(row(log, 1), R.id.tv_chat1))
        row(log, 1).findViewById<View>(R.id.btn_open).performClick()
        assertTrue(log.isFinishing)
        // With type 1, opening an entry finishes LogActivity, and the existing chat2 list is
        // rebuilt to two items with 旧的问题 first.
        TestEnv.waitFor("restored") { rows(chat2).adapter!!.itemCount == 2 && text(row(chat2, 0), R.id.tv_chat1) == "旧的问题" }
        assertEquals("这是对“旧的问题”的回答（替身服务器）", text(row(chat2, 0), R.id.tv_chat2))
    }

    @Test
    fun closedChatScreensLeaveEventBusAndShowNoLoginDialog() {
        // Logged out, so any pending login prompt from these screens would try to show a
        // LoginDialog.
        MainToken.logout()
        for (cls in listOf(ChatActivity::class.java, Chat2Activity::class.java, ChatNewActivity::class.java)) {
            // Every class gets the same question and answer extras, so Chat2Activity has what it
            // needs for its first row.
            val controller = Robolectric.buildActivity(cls, Intent().putExtra("question", "问").putExtra("answer", "答")).setup()
            controller.get().finish()
            controller.pause().stop().destroy()
            // Each screen must have left the default EventBus by the time it is destroyed.
            assertFalse(EventBus.getDefault().isRegistered(controller.get()))
        }
        Thread.sleep(1300) // Chat2Activity and ChatNewActivity ask for a login one second after opening
        // The sleep lets the one-second delayed work come due, and idling the main looper then
        // runs it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoginDialog })
    }

    @Test
    fun newChatGreetsAnswersTwiceOpensHistoryAndResetsOnLogin() {
        TestEnv.login()
        val chat = start(ChatNewActivity::class.java)
        val greeting = text(row(chat, 0), R.id.tv_chat2)
        assertTrue(greeting, greeting.contains("好，我是"))
        // Whitespace-only input counts as empty: it gives the 输入内容不能为空 toast instead of a
        // question.
        chat.findViewById<EditText>(R.id.edit).setText("  ")
        chat.findViewById<View>(R.id.btn).performClick()
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        // The greeting occupies row 0, so the two answers land at positions 1 and 2.
        assertEquals("这是对“一”的回答（替身服务器）", text(ask(chat, "一", 1), R.id.tv_chat2))
        assertEquals("这是对“第二问”的回答（替身服务器）", text(ask(chat, "第二问", 2), R.id.tv_chat2))
        chat.findViewById<View>(R.id.btn_log).performClick()
        assertEquals(LogActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        // LoginEvent(1) resets the conversation: the list goes back to two items, with the same
        // greeting on top.
        EventBus.getDefault().post(LoginEvent(1))
        TestEnv.waitFor("greeting again") { rows(chat).adapter!!.itemCount == 2 && text(row(chat, 0), R.id.tv_chat2) == greeting }
    }
}
