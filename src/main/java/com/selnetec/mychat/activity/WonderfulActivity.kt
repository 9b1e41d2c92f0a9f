/*
 * List screen of QuTextBean.DataDTO items with a header view whose button closes the screen. Each
 * pull-to-refresh empties the adapter with setNull, then getData asks CPresenter for the list and
 * appends bean.data only when code is 0. The refresh indicator is stopped on both the result and
 * the error callback.
 */
package com.selnetec.mychat.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.R
import com.selnetec.mychat.adapter.AdapterUtil
import com.selnetec.mychat.bean.QuTextBean
import com.selnetec.mychat.http.CPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class WonderfulActivity : BaseActivity() {
    lateinit var adapter : BaseQuickAdapter<QuTextBean.DataDTO, BaseViewHolder>
    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var review: RecyclerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wonderful)
        UltimateBarX.statusBar(this).transparent().fitWindow(true).light(true).apply()
        setTitle("精彩提问")

        mRefreshLayout = findViewById(R.id.mRefreshLayout)
        mRefreshLayout.autoRefresh()
        review = findViewById(R.id.review)


        // The adapter comes from AdapterUtil under the "wonderful" key. It must exist before
        // addHeaderView, which adds to it.
        adapter = AdapterUtil.getWonderfulAdapter(this,"wonderful")
        review.layoutManager = LinearLayoutManager(this)
        review.adapter = adapter

        addHeaderView()

        mRefreshLayout.setOnRefreshListener {
            // Clearing first makes each refresh replace the list instead of appending to the old
            // rows.
            adapter.setNull()
            getData()
        }
    }


    fun getData(){
        CPresenter.getQuTextList(object : BaseView<QuTextBean> {
            override fun result(bean: QuTextBean) {
                // The refresh is stopped before the code is checked, so the spinner ends even when
                // the response is rejected.
                mRefreshLayout.finishRefresh()
                // Any code other than 0 leaves the list empty, because it was already cleared when
                // the refresh started.
                if(bean.code == 0){
                    adapter.addData(bean.data)

                }
            }


            override fun error() {
                mRefreshLayout.finishRefresh()
            }
        })
    }

    private fun addHeaderView(){
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_wonderful, null)
        headerView.findViewById<View>(R.id.btn).setOnClickListener {
            finish()
        }
        // The header belongs to the adapter, so it stays in place when setNull clears the data
        // rows.
        adapter.addHeaderView(headerView)
    }
}
