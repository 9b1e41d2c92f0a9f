/*
 * Shows a paged, pull-to-refresh list of past question-and-answer records and lets the user delete
 * one after confirming in a dialog. onCreate wires the views, builds the adapter from AdapterUtil
 * with a delete callback, and triggers the first load. Both pull-to-refresh and load-more go
 * through shuaxin, which asks CPresenter.getLogList for the current page and the startTime cursor.
 * Each successful page is a map keyed by numeric timestamps; it is sorted newest first and
 * appended to the adapter, and its oldest key becomes the next startTime. Every load and delete
 * outcome ends by showing ll_noData only when the adapter is empty.
 */
package com.selnetec.mychat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson2.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.R
import com.selnetec.mychat.adapter.AdapterUtil
import com.selnetec.mychat.bean.BaseBean
import com.selnetec.mychat.bean.MagData
import com.selnetec.mychat.dialog.TipDialog
import com.selnetec.mychat.http.CPresenter
import com.selnetec.mychat.util.L
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.text.SimpleDateFormat
import java.util.Date

class LogActivity : BaseActivity() {

    /**
     * Created on the first delete request and reused for every later one.
     */
    var tipDialog: TipDialog? = null
    /**
     * Paging cursor sent along with page: 0 on the first load or after a refresh, then the
     * smallest timestamp key of the latest non-empty page.
     */
    var startTime= 0

    lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Page index for getLogList; reset to 0 on refresh and increased by one for each load-more.
     */
    var page = 0
    lateinit var recycler: androidx.recyclerview.widget.RecyclerView
    lateinit var adapter: BaseQuickAdapter<MagData, BaseViewHolder>
    lateinit var ll_noData: LinearLayout

    // Sorts timestamps in descending order
    val comparator =
        Comparator { details1: Int, details2: Int -> if (details1 < details2) 1 else -1 }

    /**
     * Scratch list of one page's timestamp keys, cleared at the start of every response that
     * parses.
     */
    var listTime: ArrayList<Int> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log)
        // The "type" extra tells the adapter what opening an entry does; it defaults to 0 when
        // absent.
        val type = intent.getIntExtra("type", 0)
        findViewById<TextView>(R.id.tvTitle).text = "历史记录"
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        mRefreshLayout = findViewById(R.id.mRefreshLayout)
        recycler = findViewById(R.id.recycler)
        ll_noData = findViewById(R.id.ll_noData)
        recycler.layoutManager = LinearLayoutManager(this)
        // The callback receives the adapter position of the row to delete; the confirm click reads
        // that row's code and time only when it is pressed, and sends them to delLog.
        adapter = AdapterUtil.getLogAdapter(this, type, object : ValueCallback<Int> {
            override fun onReceiveValue(position: Int) {
                if (tipDialog == null) {
                    tipDialog = TipDialog(this@LogActivity)
                }
                tipDialog!!.show()
                tipDialog!!.setContext("确认删除该条信息吗？")
                tipDialog!!.setTitle("提示")
                tipDialog!!.setGoClick {
                    val code = adapter.data[position].code
                    val time = adapter.data[position].time
                    CPresenter.delLog(code, time, object : BaseView<BaseBean> {
                        override fun result(bean: BaseBean) {
                            this@LogActivity.tipDialog?.dismiss()
                            if (bean.code == 0) {
                                // 移除数据
                                adapter.remove(position);
                                // Removing the last row shows the empty placeholder; a reply with
                                // a non-zero code keeps the row and toasts the server message
                                // instead.
                                if (adapter.itemCount>0){
                                    ll_noData.visibility = View.GONE
                                }else{
                                    ll_noData.visibility = View.VISIBLE
                                }
                            } else {
                                ToastUtils.show(bean.message)
                            }
                        }

                        override fun error() {
                            this@LogActivity.tipDialog?.dismiss()
                        }

                    })
                }
            }

        })
        recycler.adapter = adapter
        // A refresh restarts from page 0 with a zero cursor and calls setNull on the adapter
        // before reloading.
        mRefreshLayout.setOnRefreshListener(OnRefreshListener {
            page = 0
            startTime = 0
            adapter.setNull()
            shuaxin()
        })
        shuaxin()
        // Load-more keeps the current startTime and only advances page.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page += 1
            shuaxin()
        })
    }


    /**
     * Converts a Unix time in seconds, given as a decimal string, to yyyy-MM-dd HH:mm in the
     * default time zone, e.g. "60" becomes 1970-01-01 00:01 in UTC; a non-numeric string throws
     * NumberFormatException.
     */
    fun timesOne(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val times = sdf.format(Date(time.toInt() * 1000L))
        return times
    }

    /**
     * Loads one page and appends it; data maps timestamp strings to JSON strings of one record
     * each, so keys "300", "100", "200" sort to 300, 200, 100, are added in that order, and
     * startTime becomes 100. An empty data map, a non-zero code or any exception ends load-more
     * and leaves startTime as it was.
     */
    fun shuaxin() {
        CPresenter.getLogList(page, startTime, object : BaseView<String> {
            override fun result(bean: String) {
                mRefreshLayout.finishRefresh()
                try {
                    val parseObject = JSON.parseObject(bean, HashMap::class.java)
                    listTime.clear()
                    if (parseObject["code"] == 0) {
                        val hashMap1: HashMap<String, String> =
                            parseObject["data"] as HashMap<String, String>
                        for (string in hashMap1.keys) {
                            listTime.add(string.toInt())
                        }
                        if (listTime.size == 0) {
                            adapter.loadMoreEnd()
                        } else {
                            listTime.sortWith(comparator)
                            // After the descending sort the last element is the smallest
                            // timestamp, which becomes the cursor for the next request.
                            startTime = listTime.last()
                            L.e("时间", "数量 " + listTime.size)


                            for (longTime in listTime) {
                                // Each value is turned back into a string and parsed again as its
                                // own JSON object; its ask_question field fills question.
                                val parseObject1 = JSON.parseObject(
                                    hashMap1[longTime.toString()].toString(),
                                    HashMap::class.java
                                )
                                val magData =
                                    MagData("", "")
                                magData.time = parseObject1["time"].toString()
                                magData.code = parseObject1["code"].toString()
                                magData.answer = parseObject1["answer"].toString()
                                magData.question = parseObject1["ask_question"].toString()
                                adapter.addData(magData)
                            }
                            L.e("时间", "数量 " + adapter.itemCount)
                            adapter.notifyDataSetChanged()
                            adapter.loadMoreComplete()
                        }
                    } else {
                        adapter.loadMoreEnd()
                    }
                } catch (e: Exception) {
                    mRefreshLayout.finishRefresh()
                    adapter.loadMoreEnd()
                }
                if (adapter.itemCount>0){
                    ll_noData.visibility = View.GONE
                }else{
                    ll_noData.visibility = View.VISIBLE
                }
            }

            override fun error() {
                mRefreshLayout.finishRefresh()
                adapter.loadMoreEnd()
                if (adapter.itemCount>0){
                    ll_noData.visibility = View.GONE
                }else{
                    ll_noData.visibility = View.VISIBLE
                }
            }
        })
    }



    companion object{

        private val POSITION = LogActivity::class.java.simpleName
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity; type
         * reaches the adapter through onCreate.
         */
        fun openMain(context: Context,type: Int) {
            val intent = Intent(context, LogActivity::class.java)
            intent.putExtra("type",type )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

}
