/*
 * Shows a fixed home screen of six cards in a two-column staggered grid. onCreateView inflates the
 * layout. onViewCreated then finds the RecyclerView and gives it a layout manager with scrolling
 * turned off in both directions. It next attaches the adapter from AdapterUtil, builds the card
 * list with getData and hands that list to the adapter. The cards are hard-coded, so nothing is
 * loaded from outside.
 */
package com.selnetec.mychat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnetec.mychat.R
import com.selnetec.mychat.adapter.AdapterUtil
import com.selnetec.mychat.bean.HomeTypeBean
import com.selnetec.mychat.util.L

class HomeFragment:Fragment() {
    lateinit var recycler: RecyclerView
    lateinit var adapter: BaseQuickAdapter<HomeTypeBean, BaseViewHolder>
    /**
     * A field, so it outlives the view: each getData call fills it afresh with the six cards.
     */
    var listData =ArrayList<HomeTypeBean>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):View{
        return inflater.inflate(R.layout.fragment_home,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler=view.findViewById(R.id.recycler)
        // Two-column grid that does not scroll by itself
        recycler.layoutManager = object: StaggeredGridLayoutManager(2,RecyclerView.VERTICAL)
        {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            // Returning false here stops the RecyclerView from scrolling its own content
            // vertically.
            override fun canScrollVertically(): Boolean {
                return false
            }

        }

        adapter = AdapterUtil.getHomeAdapter(requireActivity())
        recycler.adapter = adapter
        // getData must run before setNewData so the adapter receives the six filled cards rather
        // than an empty list.
        getData()
        adapter.setNewData(listData)
    }

    fun getData(){
        // Clearing first keeps the cards from doubling when the view is created again for the same
        // fragment instance.
        listData.clear()
        // Each card holds a title, a blurb with manual line breaks, a hex colour string and a
        // mipmap image.
        listData.add(HomeTypeBean("AI玄机","破解难题，探索宇宙\n奥义。探讨生命的本\n质，理解量子力学。","#226C4C",R.mipmap.t_home_1))
        listData.add(HomeTypeBean("AI翻译官","精通全球各种自然语\n言，试试找我帮你翻\n译~","#9C5023",R.mipmap.t_home_2))
        listData.add(HomeTypeBean("AI作家","我会文案、检讨书、\n演讲稿等等，说出你\n的要求吧~","#6B3F93",R.mipmap.t_home_4))
        // List order, not the image number, sets where each card appears.
        listData.add(HomeTypeBean("AI厨师","试试问问我美味佳肴\n是如何做出来的吧~","#A8398E",R.mipmap.t_home_3))
        listData.add(HomeTypeBean("AI解惑","生活麻烦、工作难题\n、职场困扰，各种问\n题都可以找我!","#883840",R.mipmap.t_home_5))
        listData.add(HomeTypeBean("AI诗人","试试让我按照您的要\n求，帮您创作独一无\n二的诗句。","#4764C4",R.mipmap.t_home_6))
        L.eJson2("dddd",listData)
    }
}
