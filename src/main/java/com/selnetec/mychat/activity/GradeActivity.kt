/*
 * A membership purchase screen. Three fixed tiers are shown in a non-scrolling three-column grid,
 * and the first tier is preselected. Two layouts switch the payment method between "wechat" and
 * "ali" through selPay. Tier selection is kept as the isSelected flag on the GradeBean items,
 * which the adapter from AdapterUtil.getGradeAdapter displays. The pay button picks the selected
 * tier and sends its title, with payType, to CPresenter.getPayGrade.
 */
package com.selnetec.mychat.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.R
import com.selnetec.mychat.adapter.AdapterUtil
import com.selnetec.mychat.bean.GradeBean
import com.selnetec.mychat.http.CPresenter
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class GradeActivity : BaseActivity() {
    lateinit var gridView: RecyclerView
    lateinit var adapter: BaseQuickAdapter<GradeBean, BaseViewHolder>
    var listData: ArrayList<GradeBean> = ArrayList()
    lateinit var ll_wechat: LinearLayout
    lateinit var ll_ali: LinearLayout
    /**
     * Starts as "wechat", so the first selPay call highlights the WeChat option.
     */
    var payType: String = "wechat"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grade)
        UltimateBarX.statusBar(this).transparent().fitWindow(false).light(false).apply()
        ll_wechat = findViewById(R.id.ll_wechat)
        ll_ali = findViewById(R.id.ll_ali)
        // Must follow the two findViewById calls, since selPay reads both lateinit layouts.
        selPay()
        ll_wechat.setOnClickListener {
            payType = "wechat"
            selPay()
        }
        ll_ali.setOnClickListener {
            payType = "ali"
            selPay()
        }
        gridView = findViewById(R.id.gridView)
        adapter = AdapterUtil.getGradeAdapter(this)
        gridView.adapter = adapter
        // Three columns hold the three tiers in one row. Both scroll directions return false, so
        // the grid never scrolls by itself.
        gridView.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        getData()
        // Relies on getData having filled the list. Called on an empty list, index 0 would throw
        // IndexOutOfBoundsException.
        listData[0].isSelected = true
        adapter.setNewData(listData)
        findViewById<View>(R.id.iv_close).setOnClickListener {
            finish()
        }

        findViewById<View>(R.id.rel_btn).setOnClickListener {
            // Falls back to an empty GradeBean when no item is flagged. If several items are
            // flagged, forEach keeps the last one.
            var bean = GradeBean()
            adapter.getData().forEach {
                if (it.isSelected) {
                    bean = it
                }
            }

            CPresenter.getPayGrade(payType, bean.title, object : BaseView<String> {
                override fun result(bean: String) {

                }

                override fun error() {

                }

            })
        }
    }

    /**
     * Clears both options and then selects the one matching payType, so exactly one is
     * highlighted; any other value leaves both cleared.
     */
    private fun selPay() {
        ll_wechat.setSelected(false)
        ll_ali.setSelected(false)
        if (payType == "wechat") {
            ll_wechat.setSelected(true)
        } else if (payType == "ali") {
            ll_ali.setSelected(true)
        }
    }

    /**
     * Appends the tiers in a fixed order, so index 0 is always the first tier. Calling it again
     * would add duplicates.
     */
    private fun getData() {
        listData.add(GradeBean("永久会员", "28", "198"))
        listData.add(GradeBean("季度会员", "25", "128"))
        listData.add(GradeBean("月度会员", "18", "69"))

    }

}
