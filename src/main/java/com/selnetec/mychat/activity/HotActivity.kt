/*
 * Shows a pull-to-refresh list of hot articles with a header carrying date details. onCreate binds
 * the views, attaches the adapter from AdapterUtil and starts the first load. Each load goes
 * through CPresenter. A successful reply appends rows to the adapter and fills the header. The
 * header is created once and then reused, and the refresh listener empties the adapter before each
 * reload.
 */
package com.selnetec.mychat.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.R
import com.selnetec.mychat.adapter.AdapterUtil
import com.selnetec.mychat.bean.HotBean
import com.selnetec.mychat.bean.QuTextBean
import com.selnetec.mychat.http.CPresenter
import com.selnetec.mychat.util.MainToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class HotActivity : BaseActivity() {

    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var review: RecyclerView
    /**
     * Rows are typed QuTextBean.DataDTO and are filled from HotBean's data list.
     */
    lateinit var adapter: BaseQuickAdapter<QuTextBean.DataDTO, BaseViewHolder>
    /**
     * Stays null until the first successful load; title1 and title2 point into it afterwards.
     */
    var headerView: View? = null
    var title1: TextView? = null
    var title2: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wonderful)
        UltimateBarX.statusBar(this).transparent()
            .fitWindow(true) // 保留状态栏颜色和 contentView 的间隔
            .light(true) // 状态栏字体是深色
            .apply()
        setTitle("热门文章")

        mRefreshLayout = findViewById(R.id.mRefreshLayout)
        review = findViewById(R.id.review)
        adapter = AdapterUtil.getWonderfulAdapter(this, "hot")
        review.layoutManager = LinearLayoutManager(this)
        review.adapter = adapter
        // Emptying the adapter first matters because result appends with addData; without it a
        // refresh would duplicate the rows.
        mRefreshLayout.setOnRefreshListener {
            adapter.setNull()
            getData()
        }
        // Loads once on open, without waiting for a pull gesture.
        getData()
    }

    fun getData() {
        CPresenter.getHotArticleList(object : BaseView<HotBean> {
            override fun result(bean: HotBean) {
                // The refresh spinner is stopped on both the success and error paths, whatever the
                // reply code is.
                mRefreshLayout?.finishRefresh()
                // A non-zero code leaves the current rows and header unchanged.
                if (bean.code == 0) {
                    adapter.addData(bean.data.list)
                    addHeaderView(bean.data)
                }
            }

            override fun error() {
                mRefreshLayout?.finishRefresh()
            }

        })
    }

    private fun addHeaderView(data: HotBean.DataDTO) {
        // On later loads only the texts change, so the adapter never gets a second header.
        if (headerView != null) {
            title2!!.text = data.date
            // Joins term and lunarDate directly, then two spaces, then weekDay.
            title1!!.text = data.term + data.lunarDate + "  " + data.weekDay
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.header_hot, null)
            val relAll = headerView!!.findViewById<View>(R.id.rel_all)
            title2 = headerView!!.findViewById<TextView>(R.id.tv_title)
            title1 = headerView!!.findViewById<TextView>(R.id.tv_title1)
            // Sets the header height from the width, e.g. a MainToken.width of 1080 gives 375
            // after truncation.
            relAll.layoutParams.height = (MainToken.width * 0.348).toInt()
            title2!!.text = data.date
            title1!!.text = data.term + data.lunarDate + "  " + data.weekDay
            adapter.addHeaderView(headerView)
        }
    }
}
