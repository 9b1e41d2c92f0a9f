/*
 * Runs Robolectric tests of the chat app against TestEnv's server: first launch with the consent
 * dialogs, asking questions, the error and logout paths, the row typewriter and the preset
 * questions. Every test reads TestEnv.server first, and tearDown calls TestEnv.unregisterAll.
 * Answers come back on other threads, so checks poll through TestEnv.waitFor instead of asserting
 * once. Rows are reached by laying out the RecyclerView by hand. Global state such as MainToken is
 * set inside each test through login, logout or agree.
 */
package com.selnetec.mychat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnetec.mychat.activity.ChatActivity
import com.selnetec.mychat.activity.WebActivity
import com.selnetec.mychat.activity.WelcomeActivity
import com.selnetec.mychat.adapter.AdapterUtil
import com.selnetec.mychat.bean.MagData
import com.selnetec.mychat.dialog.AgreeDialog
import com.selnetec.mychat.dialog.AgreeDialogTow
import com.selnetec.mychat.dialog.LoginDialog
import com.selnetec.mychat.eventbus.LoginEvent
import com.selnetec.mychat.http.HttpAPI
import com.selnetec.mychat.util.MainToken
import com.zhouyou.http.EasyHttp
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** First launch and consent, asking a question, the preset questions. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Before
    fun setUp() {
        // The property is read only for its side effect: the server must be up before any screen
        // sends a request.
        TestEnv.server
    }

    @After
    fun tearDown() = TestEnv.unregisterAll()

    /**
     * Starts the splash with a launcher intent, as a tap on the app icon would.
     */
    private fun launch() = Robolectric.buildActivity(WelcomeActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    private fun waitForChat(welcome: WelcomeActivity) {
        var next: Intent? = null
        // The splash may start ChatActivity after some delay, so the next started intent is polled
        // until one appears.
        TestEnv.waitFor("ChatActivity started") { next = shadowOf(welcome).nextStartedActivity; next != null }
        assertEquals(ChatActivity::class.java.name, next!!.component!!.className)
    }

    /** Clicks the span covering [title] in a consent text and returns the WebActivity it starts. */
    private fun openLink(from: WelcomeActivity, text: TextView, title: String): WebActivity {
        val spanned = text.text as Spanned
        val at = spanned.toString().indexOf(title)
        // Calls onClick of the first ClickableSpan covering the title's first character, as a tap
        // there would. If the title is missing, indexOf gives -1, no span is found and [0] throws,
        // which fails the test.
        spanned.getSpans(at, at + 1, ClickableSpan::class.java)[0].onClick(text)
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
    }

    @Test
    fun firstLaunchConsent() {
        // Reset first so this launch is treated as the first one and shows AgreeDialog.
        MainToken.agree = false // SpUtils keeps one SharedPreferences for the whole JVM
        val welcome = launch()
        val agree = ShadowDialog.getLatestDialog() as AgreeDialog
        val txt4 = agree.findViewById<TextView>(R.id.txt4)
        val terms = openLink(welcome, txt4, "《用户协议》")
        assertEquals(HttpAPI.YONGHU, shadowOf(terms.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("用户协议", terms.findViewById<TextView>(R.id.tvTitle).text.toString())
        val privacy = openLink(welcome, txt4, "《隐私政策》")
        assertEquals(HttpAPI.YINSI, shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals("隐私协议", privacy.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Opening the two links must not count as consent.
        assertFalse(MainToken.agree!!)
        // Declining shows the second dialog; agreeing there goes on as the first would have.
        agree.findViewById<View>(R.id.close).performClick()
        val two = ShadowDialog.getLatestDialog() as AgreeDialogTow
        two.findViewById<View>(R.id.go).performClick()
        assertTrue(MainToken.agree!!)
        // Agreeing is expected to set up EasyHttp, which is checked here through its platform
        // header.
        assertEquals("android", EasyHttp.getInstance().commonHeaders.headersMap["platform"])
        waitForChat(welcome)
        assertTrue(welcome.isFinishing) // Back on the chat screen must not come back to the splash

        // A later launch skips the dialog.
        ShadowDialog.reset()
        // agree is now true, so the second launch goes straight on to ChatActivity.
        waitForChat(launch())
        assertNull(ShadowDialog.getLatestDialog())
    }

    private fun chat(): ChatActivity {
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        // Two items are the header and one data row; later checks compare against this count to
        // see whether a question was added.
        TestEnv.waitFor("the header") { chat.adapter.itemCount == 2 }
        return chat
    }

    /** The view of data row [index] (the header is adapter position 0). */
    private fun row(chat: ChatActivity, index: Int): View {
        // Laid out here rather than by idling the looper, so a reply waiting there is not taken in yet.
        val list = chat.recycler
        // Data index i sits at adapter position i + 1 because of the header, so index -1 gives the
        // header itself.
        list.scrollToPosition(index + 1)
        layout(list)
        return list.findViewHolderForAdapterPosition(index + 1)!!.itemView
    }

    private fun layout(list: RecyclerView) {
        // Measures with EXACTLY specs at the list's current size, so the layout pass binds the
        // visible rows without resizing the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
    }

    private fun answerOf(chat: ChatActivity, index: Int) = row(chat, index).findViewById<TextView>(R.id.tv_chat2).text.toString()

    private fun ask(chat: ChatActivity, question: String) {
        chat.edit!!.setText(question)
        // Sends through the same click path a user would, so the length and login checks run.
        chat.btn.performClick()
    }

    @Test
    fun askQuestion() {
        TestEnv.login()
        val chat = chat()
        ask(chat, "今天天气怎么样")
        val first = row(chat, 0)
        assertEquals("今天天气怎么样", first.findViewById<TextView>(R.id.tv_chat1).text.toString())
        // Right after sending, the row shows the question with its loading indicator visible.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_load).visibility)
        val answer = "这是对“今天天气怎么样”的回答（替身服务器）"
        // A non-empty proper prefix of the answer proves it appears bit by bit and not all at
        // once.
        TestEnv.waitFor("the answer typed out") { answerOf(chat, 0).let { it.isNotEmpty() && it.length < answer.length && answer.startsWith(it) } }
        // Finished only when the full text is shown and isLoading is back to false.
        TestEnv.waitFor("the whole answer") { answerOf(chat, 0) == answer && !chat.isLoading }
    }

    @Test
    fun questionRulesAndErrors() {
        TestEnv.login()
        val chat = chat()
        ask(chat, "好")
        // A one-character question is refused before any request: the test expects the length
        // toast and no new row.
        assertEquals("请输入2～50内的问题", ShadowToast.getTextOfLatestToast())
        assertEquals(2, chat.adapter.itemCount)
        // An invalid token still reaches the server, and its error message is expected as the
        // answer text.
        MainToken.token = "not-a-token"
        ask(chat, "今天天气怎么样")
        TestEnv.waitFor("the server's message") { answerOf(chat, 0) == "请先登录" }
        // With no token the question is not sent, and LoginDialog is expected to open instead.
        MainToken.logout()
        ask(chat, "今天天气怎么样")
        assertTrue(ShadowDialog.getLatestDialog() is LoginDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun logoutWhileAnAnswerIsPending() {
        TestEnv.login()
        val chat = chat()
        ask(chat, "今天天气怎么样")
        // The row object is kept so its state can be watched after the list is rebuilt; state 2
        // means the late reply reached it and typing started.
        val pending = chat.adapter.data[0]
        // as the settings screen logs out: the chat list starts again with its header
        MainToken.logout()
        // LoginEvent(0) is the logout signal that the chat screen listens for.
        EventBus.getDefault().post(LoginEvent(0))
        TestEnv.waitFor("the late answer") { pending.state == 2 }
        TestEnv.waitFor("the header again") { chat.adapter.itemCount == 2 }
        assertTrue(chat.adapter.data.none { it.question == "今天天气怎么样" })
        assertFalse(chat.isLoading)
        assertEquals(View.GONE, chat.null_view.visibility)
    }

    /** The typewriter of the chat rows: an empty answer ends at once; one thread a row, writing only to that row, "ok" once. */
    @Test
    fun typingRows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val states = ArrayList<String>()
        // Only the third callback's values are collected, and each finished typing run is expected
        // to report ok once.
        val adapter = AdapterUtil.getChatAdapter(activity, ValueCallback { }, ValueCallback { }, ValueCallback { states.add(it) })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        TestEnv.waitFor("laid out") { list.height > 0 }
        // An empty answer in state 2 should end at once, with one ok and state 0.
        adapter.addData(MagData("问", "", 2))
        layout(list)
        TestEnv.waitFor("ok") { states == listOf("ok") }
        assertEquals(0, adapter.data[0].state)

        val answer = "一二三四五六七八九十".repeat(3)
        val typed = MagData("甲", answer, 2)
        // Thirty characters give the typewriter time to be interrupted by the rebinds below.
        adapter.setNewData(arrayListOf(typed, MagData("乙", "乙的回答")))
        layout(list)
        repeat(3) { adapter.notifyDataSetChanged(); layout(list) } // rebinding starts no second thread
        // Reversing the data moves the typed row to position 1, so its old view now binds the
        // other message. The typing must follow the row, not the view.
        adapter.data.reverse() // the typed row's first view now shows the other message
        adapter.notifyDataSetChanged()
        layout(list)
        val other = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_chat2).text.toString() }
        // The assertion runs on every poll, so the other row's text must never be overwritten
        // while typing goes on.
        TestEnv.waitFor("typed out", 10000) {
            assertEquals("乙的回答", other())
            typed.state == 0
        }
        // Sleeping and then idling lets any stray second typing thread post its ok before the
        // count is checked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly two oks are expected: one for the empty row and one for the typed row.
        assertEquals(2, states.count { it == "ok" })
        layout(list)
        assertEquals(answer, list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_chat2).text.toString())
    }

    @Test
    fun presetQuestions() {
        TestEnv.login()
        val chat = chat()
        val header = row(chat, -1)
        assertEquals(chat.getTip(1), header.findViewById<TextView>(R.id.tv_tip).text.toString())
        val items = chat.recycler_header
        // Four preset questions are expected from the server's list.
        assertEquals(4, items.adapter!!.itemCount)
        assertEquals("1. 写一首关于春天的小诗", items.getChildAt(0).findViewById<TextView>(R.id.tv_txt).text.toString())
        assertEquals("2. 怎样提高每天的工作效率？", items.getChildAt(1).findViewById<TextView>(R.id.tv_txt).text.toString())
        // Time of the tap, used to check that the preset answer appears only after at least 2 s.
        val tapped = System.currentTimeMillis()
        items.getChildAt(0).findViewById<View>(R.id.ll_all).performClick()
        assertEquals("写一首关于春天的小诗", chat.adapter.data[0].question)
        TestEnv.waitFor("the preset answer") { answerOf(chat, 0) == "《春日》\n柳梢抽新绿，\n燕子绕檐飞。\n细雨润无声，\n花开满枝归。" }
        assertTrue(System.currentTimeMillis() - tapped >= 2000)
    }

    @Test
    fun presetQuestionsServerDown() {
        // The port is kept so the server can be restarted at the same address for later tests.
        val port = java.net.URI(TestEnv.server.baseUrl()).port
        TestEnv.server.stop()
        try {
            val chat = chat()
            assertEquals(chat.getTip(0), row(chat, -1).findViewById<TextView>(R.id.tv_tip).text.toString())
            // With the server down, the header falls back to tip 0 and the preset list gets no
            // adapter.
            assertNull(chat.recycler_header.adapter)
        } finally {
            TestEnv.restart(port)
        }
    }
}
