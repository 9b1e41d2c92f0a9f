/*
 * Shows the same history layout, but refreshing and paging call
 * ChatWebActivity.chatbot.getConversation with the current page on a background thread instead of
 * going through the presenter. The response is only written to the log, so shuaxin adds no rows to
 * the adapter. onCreate builds a type-0 adapter whose row callback does nothing, and it routes
 * both pull-to-refresh and load-more into shuaxin.
 */
package com.selnetec.mychat.activity

import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnetec.mychat.R
import com.selnetec.mychat.adapter.AdapterUtil
import com.selnetec.mychat.bean.MagData
import com.selnetec.mychat.util.L
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import cn.hutool.http.HttpResponse

import java.text.SimpleDateFormat
import java.util.Date

class LogWebActivity : BaseActivity() {

    lateinit var mRefreshLayout: SmartRefreshLayout
    var page = 0
    lateinit var recycler: androidx.recyclerview.widget.RecyclerView
    lateinit var adapter: BaseQuickAdapter<MagData, BaseViewHolder>

    // Sorts timestamps in descending order
    val comparator =
        Comparator { details1: Int, details2: Int -> if (details1 < details2) 1 else -1 }
    /**
     * Reset to 0 on refresh, but shuaxin does not pass it to getConversation.
     */
    var startTime= 0
    var listTime: ArrayList<Int> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log)
        findViewById<TextView>(R.id.tvTitle).text = "历史记录"
        // Tapping the title, not a separate back button, closes this screen.
        findViewById<View>(R.id.tvTitle).setOnClickListener { finish() }
        mRefreshLayout = findViewById(R.id.mRefreshLayout)
        recycler = findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        adapter = AdapterUtil.getLogAdapter(this, 0, ValueCallback { })
        recycler.adapter = adapter
        // Refresh resets page to 0 and calls setNull on the adapter before reloading.
        mRefreshLayout.setOnRefreshListener(OnRefreshListener {
            page = 0
            startTime = 0
            adapter.setNull()
            shuaxin()
        })
        shuaxin()
        // Each load-more asks getConversation for the next page index.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page += 1
            shuaxin()
        })
    }


    /**
     * Same seconds-to-yyyy-MM-dd HH:mm conversion as LogActivity.timesOne; a non-numeric string
     * throws NumberFormatException.
     */
    fun timesOne(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val times = sdf.format(Date(time.toInt() * 1000L))
        return times
    }

    fun shuaxin() {
        // getConversation runs on a new background thread; its callback only logs, and the refresh
        // spinner is stopped on the main thread once the request is over, answered or not.
        Thread{
            try {
                // An exception thrown while starting the request is logged and swallowed, so the
                // spinner is still stopped below.
                ChatWebActivity.chatbot.getConversation(page,ValueCallback<HttpResponse> { response ->
                    L.e("会话列表", "status == " + response.status)
                    L.e("会话列表", "body  == " + response.body())
                })
            } catch (e: Exception) {
                L.e("会话列表", "Exception == " + e)
            }
            runOnUiThread { mRefreshLayout.finishRefresh() }
        }.start()
    }




}
