/*
 * Robolectric tests of the featured-question list, the hot articles and the details screen. Each
 * screen is opened the way a user reaches it: from a ChatActivity button, or through an intent
 * carrying a QuTextBean.DataDTO as item. The main looper is paused, so the local waitFor moves its
 * clock on 50 ms at a time while polling. started() checks which activity an intent targets and
 * then builds it. Row views are read through findViewHolderForAdapterPosition, with the list
 * header at position 0.
 */
package com.selnetec.mychat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selnetec.mychat.activity.ChatActivity
import com.selnetec.mychat.activity.DetailsActivity
import com.selnetec.mychat.activity.HotActivity
import com.selnetec.mychat.activity.WonderfulActivity
import com.selnetec.mychat.bean.QuTextBean
import com.selnetec.mychat.util.InitUtiol
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Featured questions, hot articles, details, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ContentTest {
    @Before fun setUp() { TestEnv.server }
    @After fun tearDown() { TestEnv.unregisterAll() }

    /** Like TestEnv.waitFor, but moves the paused clock on: the auto refresh and its animation run on delays. */
    private fun waitFor(what: String, cond: () -> Boolean) {
        // The 15 s deadline is wall-clock time; each pass moves the looper 50 ms and sleeps 20 ms
        // so network threads can deliver.
        val end = System.currentTimeMillis() + 15000
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun <T : Activity> started(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // Fails early with a clear mismatch if the click started a different screen.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun <T : Activity> fromChat(button: Int, cls: Class<T>): T {
        // Logs in first so ChatActivity starts signed in before the button is clicked.
        TestEnv.login()
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        chat.findViewById<View>(button).performClick()
        return started(chat, cls)
    }

    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun shown(a: Activity, id: Int) = shown(a.window.decorView, id)
    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE

    private fun item(d: DetailsActivity) = d.intent.getSerializableExtra("item") as QuTextBean.DataDTO

    @Test
    fun featuredQuestions() {
        val w = fromChat(R.id.btn_wonderful, WonderfulActivity::class.java)
        // Six items and a settled refresh layout mean the first load has finished.
        waitFor("featured questions") { w.adapter.data.size == 6 && w.mRefreshLayout.state == RefreshState.None }
        val data = w.adapter.data
        // header first, then rows cycling one image / wide image / grid
        val styles = listOf(R.id.ll_2 to R.id.tv_title2, R.id.ll_1 to R.id.tv_title1, R.id.ll_3 to R.id.tv_title3)
        for ((i, style) in styles.withIndex()) {
            val r = row(w.review, i + 1)
            // Exactly one of the three blocks is visible on each row.
            for ((ll, _) in styles) assertEquals(ll == style.first, shown(r, ll))
            assertEquals(data[i].askQuestion, text(r, style.second))
        }
        // The grid row holds one cell for each image of its item.
        assertEquals(data[2].imagesList.size, row(w.review, 3).findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)

        // Kept so a reloaded list can be told from the old one by identity, since both hold six
        // items.
        val before = w.adapter.data
        w.mRefreshLayout.autoRefresh()
        waitFor("reload") { w.adapter.data !== before && w.adapter.data.size == 6 }
        // Two seconds let the refresh animation finish before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Seven means six rows plus one header, so the reload did not add a second header.
        assertEquals(7, w.adapter.itemCount)

        // Position 2 is data[1], so the details screen must receive that item's code.
        row(w.review, 2).findViewById<View>(R.id.all).performClick()
        val d = started(w, DetailsActivity::class.java)
        assertEquals(data[1].code, item(d).code)
        // The list tags the passed item with its source in app_type.
        assertEquals("wonderful", item(d).app_type)

        // The header's btn closes the list screen.
        row(w.review, 0).findViewById<View>(R.id.btn).performClick()
        assertTrue(w.isFinishing)
    }

    @Test
    fun hotArticles() {
        val h = fromChat(R.id.btn_hot, HotActivity::class.java)
        waitFor("hot articles") { h.adapter.data.size == 4 }
        assertEquals("热门文章", text(h.window.decorView, R.id.tvTitle))
        val header = row(h.review, 0)
        assertEquals("2024年5月20日", text(header, R.id.tv_title))
        assertEquals("小满 农历四月十三  星期一", text(header, R.id.tv_title1))
        assertEquals("小满时节，饮食上要注意什么？", text(row(h.review, 1), R.id.tv_title2))

        val before = h.adapter.data
        h.mRefreshLayout.autoRefresh()
        waitFor("reload") { h.adapter.data !== before && h.adapter.data.size == 4 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(5, h.adapter.itemCount)
        // The header's parent still holds a single child after the reload.
        assertEquals(1, (h.headerView!!.parent as ViewGroup).childCount)

        row(h.review, 1).findViewById<View>(R.id.all).performClick()
        val d = started(h, DetailsActivity::class.java)
        assertEquals("h1", item(d).code)
        assertEquals("hot", item(d).app_type)
        waitFor("article") { shown(d, R.id.ll_aera_all) }
        assertEquals("小满时节，饮食上要注意什么？", text(d.window.decorView, R.id.tv_title))
    }

    private fun details(code: String, title: String): DetailsActivity {
        InitUtiol.init() // as App.onCreate does once the user has agreed: EasyHttp's base URL
        // Builds the item the way a list would pass it; code selects the article on the server.
        val item = QuTextBean.DataDTO().apply { this.code = code; askQuestion = title; app_type = "wonderful" }
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
        return Robolectric.buildActivity(DetailsActivity::class.java, intent.putExtra("item", item)).setup().get()
    }

    @Test
    fun details() {
        val d = details("w1", "如何写一份让领导满意的周报？")
        waitFor("details") { shown(d, R.id.ll_aera_all) }
        assertEquals("如何写一份让领导满意的周报？", d.tv_title.text.toString())
        val page = shadowOf(d.webView).lastLoadData
        // The content is expected inside a full page starting with <html>, like the output of
        // StringUtils.getNewContent.
        assertTrue(page.data.startsWith("<html>") && page.data.contains("<h3>周报三段式</h3>"))
        assertTrue(shown(d, R.id.webView))
        assertTrue(shown(d, R.id.ll_aera))
        assertEquals(3, d.recycler.adapter!!.itemCount)
        assertEquals("1. 第一次去北京，三天怎么玩？", text(row(d.recycler, 0), R.id.tv_txt))
        // The divider shows under every recommended row except the last.
        assertEquals(listOf(true, true, false), (0..2).map { shown(row(d.recycler, it), R.id.v_line) })

        row(d.recycler, 0).findViewById<View>(R.id.all).performClick()
        val next = started(d, DetailsActivity::class.java)
        // An item opened from the details screen's recommendations is tagged recommend.
        assertEquals("recommend", item(next).app_type)
        waitFor("recommended details") { shown(next, R.id.ll_aera_all) }
        assertTrue(next.tv_content.text.startsWith("第一天：天安门广场"))
        // This item's answer is plain text in tv_content, so the WebView stays hidden.
        assertEquals(View.GONE, next.webView.visibility)
    }

    @Test
    fun detailsUnknownCode() {
        val d = details("nope", "?")
        // An unknown code should bring the server's not-found message as a toast, and the content
        // area stays hidden.
        waitFor("error toast") { ShadowToast.getTextOfLatestToast() == "内容不存在" }
        assertEquals(View.GONE, d.findViewById<View>(R.id.ll_aera_all).visibility)
    }
}
