/*
 * Robolectric tests for MainActivity's tabs, its fragments after recreation, and the membership
 * screen, all polling with TestEnv.waitFor because lists and fragments settle asynchronously.
 * homeTabs runs in a set order: it checks the home cards, switches to the my tab and back, opens
 * the membership screen, then presses back once. The recreation test counts fragments after
 * recreate and after a detach/attach. membership switches logging on, so the EasyHttp request and
 * the presenter's answer can be read from ShadowLog, and it switches logging off again in finally.
 */
package com.selnetec.mychat

import android.graphics.Paint
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selnetec.mychat.activity.ChatNewActivity
import com.selnetec.mychat.activity.GradeActivity
import com.selnetec.mychat.fragment.HomeFragment
import com.selnetec.mychat.fragment.MyFragment
import com.selnetec.mychat.util.InitUtiol
import com.selnetec.mychat.util.L
import com.zhouyou.http.EasyHttp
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Home tabs and membership. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun setUp() {
        // Reads TestEnv.server and discards the value, so the shared server is touched before each
        // test.
        TestEnv.server
    }

    @After
    fun tearDown() = TestEnv.unregisterAll()

    private fun row(recycler: RecyclerView, position: Int): View {
        // The wait only checks that a view holder is bound; it is then fetched again, because the
        // lambda keeps nothing.
        TestEnv.waitFor("row $position") { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun homeTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = main.homeFragment!!.recycler
        // The home fragment's card list fills asynchronously, and the test waits until it holds
        // six cards.
        TestEnv.waitFor("cards") { recycler.adapter!!.itemCount == 6 }
        assertEquals(listOf("AI玄机", "AI翻译官", "AI作家", "AI厨师", "AI解惑", "AI诗人"),
            main.homeFragment!!.adapter.data.map { it.title })
        assertEquals("AI作家", row(recycler, 2).findViewById<TextView>(R.id.tv_title).text.toString())
        // Tapping a card's background opens ChatNewActivity.
        row(recycler, 2).findViewById<View>(R.id.iv_bg).performClick()
        assertEquals(ChatNewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.findViewById<View>(R.id.tab5).performClick()
        // myFragment is nullable, so the safe call compared with true keeps the predicate false
        // until the fragment exists and is visible.
        TestEnv.waitFor("my tab") { main.myFragment?.isVisible == true }
        // Switching tabs hides the other fragment instead of removing it, and the tab view is
        // marked selected.
        assertTrue(main.homeFragment!!.isHidden)
        assertTrue(main.findViewById<View>(R.id.tab5).isSelected)
        Thread.sleep(600) // MainActivity ignores taps within 500 ms of the last one
        main.findViewById<View>(R.id.tab1).performClick()
        TestEnv.waitFor("home tab") { main.homeFragment!!.isVisible }
        assertTrue(main.myFragment!!.isHidden)
        // The home cards survive the hide and the show, still six.
        assertEquals(6, recycler.adapter!!.itemCount)

        main.findViewById<View>(R.id.btn_add).performClick()
        // btn_add opens GradeActivity.
        assertEquals(GradeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // one back press only: the second one ends the process
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再点击一次退出应用程序", ShadowToast.getTextOfLatestToast())
        // The first back press only shows the toast, and the activity keeps running.
        assertFalse(main.isFinishing)
    }

    @Test
    fun homeFragmentsAfterRecreationAndANewView() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.tab5).performClick()
        TestEnv.waitFor("my tab") { controller.get().myFragment?.isVisible == true }
        // recreate destroys the activity and builds a new instance, with the fragment manager
        // restoring its fragments.
        controller.recreate()
        val main = controller.get()
        // After recreation the home tab shows again, even though the my tab was showing before.
        TestEnv.waitFor("home tab") { main.homeFragment?.isVisible == true }
        val fragments = main.supportFragmentManager.fragments
        // There must be exactly one HomeFragment and one MyFragment, so restored fragments are not
        // joined by fresh copies, and only home is visible.
        assertEquals(1, fragments.count { it is HomeFragment })
        assertEquals(1, fragments.count { it is MyFragment })
        assertTrue(fragments.filter { it.isVisible } == listOf(main.homeFragment))
        // the same fragment's view made again still shows six cards
        val home = main.homeFragment!!
        // detach destroys the fragment's view and attach creates it again; the adapter must still
        // hold six entries afterwards.
        main.supportFragmentManager.beginTransaction().detach(home).commitNow()
        main.supportFragmentManager.beginTransaction().attach(home).commitNow()
        assertEquals(6, home.adapter.data.size)
    }

    @Test
    fun membership() {
        // Logging is switched on for the whole test so the presenter and EasyHttp lines reach
        // ShadowLog. The finally block restores it for the other tests.
        L.LOG_ENABLE = true
        try {
            InitUtiol.init() // as after consent; with logging on EasyHttp logs its requests
            val grade = Robolectric.buildActivity(GradeActivity::class.java).setup().get()
            val plans = grade.gridView
            val title = { i: Int -> row(plans, i).findViewById<TextView>(R.id.tv_title).text.toString() }
            // The three plans appear in this order.
            assertEquals(listOf("永久会员", "季度会员", "月度会员"), (0..2).map(title))
            val old = row(plans, 0).findViewById<TextView>(R.id.tv_odl)
            assertEquals("¥ 198", old.text.toString())
            // The old price, ¥ 198, is drawn struck through.
            assertTrue(old.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
            // The first plan starts out selected.
            assertEquals(listOf(true, false, false), (0..2).map { row(plans, it).findViewById<View>(R.id.all).isSelected })

            row(plans, 2).findViewById<View>(R.id.all).performClick()
            TestEnv.waitFor("selection") {
                (0..2).map { row(plans, it).findViewById<View>(R.id.all).isSelected } == listOf(false, false, true)
            }
            // Tapping the third plan moves the selection in both the views and the adapter's data.
            assertEquals(listOf(false, false, true), grade.adapter.data.map { it.isSelected })

            val wechat = grade.findViewById<View>(R.id.ll_wechat)
            val ali = grade.findViewById<View>(R.id.ll_ali)
            // WeChat pay is selected by default, and choosing Alipay deselects it.
            assertTrue(wechat.isSelected && !ali.isSelected)
            ali.performClick()
            assertTrue(ali.isSelected && !wechat.isSelected)

            grade.findViewById<View>(R.id.rel_btn).performClick()
            // rel_btn submits the order. The test waits until the CPresenter log holds an answer
            // containing 未支付.
            TestEnv.waitFor("pay answer") {
                ShadowLog.getLogsForTag("CPresenter").any { it.msg.contains("未支付") }
            }
            // The last POST that EasyHttp logged must carry the chosen pay type ali and the plan's
            // name as payId.
            val sent = ShadowLog.getLogsForTag("EasyHttp").last { it.msg.startsWith("--> POST") }.msg
            assertTrue(sent, sent.contains("\"paytype\":\"ali\"") && sent.contains("\"payId\":\"月度会员\""))

            grade.findViewById<View>(R.id.iv_close).performClick()
            assertTrue(grade.isFinishing)
        } finally {
            L.LOG_ENABLE = false
            // EasyHttp debug logging is turned off again, since init switched it on along with
            // L.LOG_ENABLE.
            EasyHttp.getInstance().debug("EasyHttp", false)
        }
    }
}
