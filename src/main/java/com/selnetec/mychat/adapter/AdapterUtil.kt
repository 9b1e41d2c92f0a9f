/*
 * Builds the list adapters for several screens: chat rows, the history log, home cards, a feed of
 * question posts, that feed's nested image grid, and a single-choice grade list. Each factory
 * returns an anonymous BaseQuickAdapter whose convert binds one item to a recycled view holder and
 * wires its clicks. Clicks either report back through the ValueCallback arguments, start an
 * activity, or post an EventBus event. The chat adapter keeps row progress on the MagData items
 * themselves (state and str), so background typing threads and later rebinds share it, and
 * notifyDataSetChanged drives every rebind. In the feed, each three-image row builds its own inner
 * image adapter.
 */
package com.selnetec.mychat.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnetec.mychat.R
import com.selnetec.mychat.activity.ChatNewActivity
import com.selnetec.mychat.activity.Chat2Activity
import com.selnetec.mychat.activity.DetailsActivity
import com.selnetec.mychat.bean.GradeBean
import com.selnetec.mychat.bean.HomeTypeBean
import com.selnetec.mychat.bean.MagData
import com.selnetec.mychat.bean.QuTextBean
import com.selnetec.mychat.eventbus.ReChatEvent
import com.selnetec.mychat.util.DateUtil
import com.selnetec.mychat.util.ImgLoader
import com.selnetec.mychat.util.L
import com.selnetec.mychat.util.MainToken
import com.selnetec.mychat.util.NoGridLayoutManager
import com.selnetec.mychat.util.StringUtils
import com.github.library.bubbleview.BubbleTextView
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.ThreeBounce

import org.greenrobot.eventbus.EventBus

object AdapterUtil {
    /**
     * The returned adapter starts with no data, so the caller must supply the MagData list.
     * addClick receives a row's question when iv_add is tapped, and shareCallback receives the
     * whole item from ll_share. loadClick hears "load" after each typed step and "ok" once a row
     * finishes, either at the end of typing or at once when the answer is empty.
     */
    fun getChatAdapter(
        activity: Activity,
        addClick: ValueCallback<String>,
        shareCallback: ValueCallback<MagData>,
        loadClick: ValueCallback<String>//"load" while typing, "ok" when done
    ): BaseQuickAdapter<MagData, BaseViewHolder> {
        // The drawable is created once per adapter and given to every row's spinner, so all
        // visible spinners share it.
        val ball = ThreeBounce().apply {
            this.setScale(0.8f)
            this.setColor(Color.parseColor("#909ba5"))
        }
        // Each answer being typed out has one typing thread, which writes to the text view that
        // last showed that row.
        val typing = HashMap<MagData, TextView>()
        return object : BaseQuickAdapter<MagData, BaseViewHolder>(R.layout.item_chat) {
            override fun convert(helper: BaseViewHolder, item: MagData, position: Int) {
                val tv_chat1 = helper.getView<BubbleTextView>(R.id.tv_chat1)
                val tv_chat2 = helper.getView<TextView>(R.id.tv_chat2)
                val iv_load = helper.getView<SpinKitView>(R.id.iv_load)
                iv_load.indeterminateDrawable = ball
                tv_chat1.text = item.question
                // Tells a typing thread which item this view shows now.
                tv_chat2.tag = item
                // The answer view is hidden on each bind so that a recycled view cannot keep the
                // previous row's text. States 0 and 3 and each typing step make it visible again.
                tv_chat2.visibility = View.GONE
                addClick?.let{
                }?:let{
                    helper.getView<View>(R.id.iv_add).visibility = View.INVISIBLE
                }
                // The row is made visible again on every bind because state 4 hides it, and a
                // recycled holder would otherwise stay hidden for whatever item it shows next.
                helper.getView<View>(R.id.ll_all).visibility = View.VISIBLE
                // state picks how the row shows: 0 and 3 show the full answer with share and copy, 1
                // shows only the spinner, 2 types the answer out, and 4 hides the whole row.
                when(item.state){
                    //内容
                    0, 3 -> {
                        iv_load.visibility = View.GONE
                        tv_chat2.visibility = View.VISIBLE
                        helper.getView<View>(R.id.ll_share).visibility = View.VISIBLE
                        helper.getView<View>(R.id.ll_copy).visibility = View.VISIBLE
                        tv_chat2.text = item.answer
                    }
                    //加载
                    1 -> {
                        iv_load.visibility = View.VISIBLE
                        tv_chat2.visibility = View.GONE
                        helper.getView<View>(R.id.ll_share).visibility = View.GONE
                        helper.getView<View>(R.id.ll_copy).visibility = View.GONE
                    }
                    //打字机
                    2 -> {
                        helper.getView<View>(R.id.ll_share).visibility = View.GONE
                        helper.getView<View>(R.id.ll_copy).visibility = View.GONE
                        iv_load.visibility = View.GONE
                        // Only a non-empty answer starts typing, so the loop below always has at
                        // least one character to reveal.
                        if(item.answer.isNotEmpty()){
                            // Reveals the answer one character per 100 ms on a background thread.
                            // item.str persists on the item, so a rebind resumes from its current
                            // length instead of restarting; a 5-character answer finishes after
                            // about 5 steps, 500 ms. A rebind starts no second thread: it only
                            // makes this row's view the one the running thread writes to.
                            if (typing.put(item, tv_chat2) == null) Thread{
                                while (item.str.length < item.answer.length) {
                                    // The substring grows by one character per pass. For answer
                                    // "abc", str goes "a", "ab", "abc", and the loop stops when
                                    // its length reaches 3.
                                    item.str = item.answer.substring(0, item.str.length+1)
                                    Thread.sleep(100)
                                    // View updates must run on the main thread, so each step is
                                    // posted there, and only reaches a view that still shows this
                                    // item.
                                    activity.runOnUiThread { //切主线程
                                        // The view is looked up in typing when the step runs,
                                        // rather than captured at start. A rebind that replaced
                                        // the entry therefore redirects later steps to the new
                                        // view. The identity check on tag skips a view that has
                                        // since been recycled for another item.
                                        typing[item]?.takeIf { it.tag === item }?.let {
                                            it.visibility = View.VISIBLE
                                            it.text = item.str
                                        }
                                        // Only the first step seen at the full length switches the
                                        // item to state 0 and reports "ok"; every earlier step
                                        // reports "load".
                                        if (item.str.length >= item.answer.length) {
                                            if (typing.remove(item) != null) {
                                                item.state = 0
                                                loadClick.onReceiveValue("ok")
                                                // Rebinding with state 0 is what shows the share and
                                                // copy buttons after typing ends.
                                                notifyDataSetChanged()
                                            }
                                        } else {
                                            loadClick.onReceiveValue("load")
                                        }
                                    }
                                }
                            }.start()
                        }else{
                            // Nothing to type: the row is done at once. The list is told after
                            // this bind, as it takes no change notice while it lays out.
                            item.state = 0
                            tv_chat2.post {
                                loadClick.onReceiveValue("ok")
                                notifyDataSetChanged()
                            }
                        }
                    }
                    //隐藏
                    4 -> {
                        helper.getView<View>(R.id.ll_all).visibility = View.GONE
                    }
                }
                // A row with no question hides the right side and the share and copy buttons
                // whatever its state says.
                if(item.question.isEmpty()){
                    helper.getView<View>(R.id.ll_right).visibility = View.GONE
                    helper.getView<View>(R.id.ll_share).visibility = View.GONE
                    helper.getView<View>(R.id.ll_copy).visibility = View.GONE
                }else{
                    helper.getView<View>(R.id.ll_right).visibility = View.VISIBLE
                }
                // Listeners are set again on every bind so that each lambda holds the item now
                // bound, not one from an earlier use of this holder.
                helper
                    .setOnClickListener(R.id.ll_copy) {
                        L.e("getChatAdapter", "ll_copy")
                        // Copies the full answer text, even while the row is still typing it,
                        // using the adapter's context.
                        StringUtils.setCopy(item.answer,mContext);
                    }.setOnClickListener(R.id.iv_add) {
                        L.e("getChatAdapter", "iv_add")
                        addClick.onReceiveValue(item.question)
                    }.setOnClickListener(R.id.ll_share) {
                        L.e("getChatAdapter", "ll_share")
                        shareCallback.onReceiveValue(item)
                    }

            }
        }
    }
    /**
     * The history list shows each entry's question and its formatted time. Delete passes back the
     * position given to convert when the row was bound. Open behaves according to type: type 0
     * starts Chat2Activity with the entry's question and answer, and any other value posts a
     * ReChatEvent carrying the item. Both branches then finish the hosting activity.
     */
    fun getLogAdapter(
        activity: Activity, type: Int, callback: ValueCallback<Int>
    ): BaseQuickAdapter<MagData, BaseViewHolder> {
        return object : BaseQuickAdapter<MagData, BaseViewHolder>(R.layout.item_log) {
            override fun convert(helper: BaseViewHolder, item: MagData, position: Int) {
                helper
                    .setText(R.id.tv_chat1, item.question)
                    .setText(R.id.tv_time, DateUtil.timesOne(item.time))
                    .setOnClickListener(R.id.iv_del) {
                        callback.onReceiveValue(position)
                    }.setOnClickListener(R.id.btn_open) {
                        if(type==0){
                            Chat2Activity.openMain(activity, item.question, item.answer)
                        }else{
                            EventBus.getDefault().post(ReChatEvent(item))
                        }
                        // This runs after either branch, so opening an entry always closes the
                        // current screen.
                        activity.finish()
                    }

            }
        }
    }

    /**
     * Each home card takes its title and content color from the item's color string, passed
     * through Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
     * Tapping the background opens ChatNewActivity whatever card was tapped.
     */
    fun getHomeAdapter(activity: Activity): BaseQuickAdapter<HomeTypeBean, BaseViewHolder> {
        return object : BaseQuickAdapter<HomeTypeBean, BaseViewHolder>(R.layout.item_home) {
            override fun convert(helper: BaseViewHolder, item: HomeTypeBean, position: Int) {
                helper
                    .setTextColor(R.id.tv_title, Color.parseColor(item.color))
                    .setTextColor(R.id.tv_content, Color.parseColor(item.color))
                    .setText(R.id.tv_content, item.content)
                    .setText(R.id.tv_title, item.title)
                    .setImageResource(R.id.iv_bg, item.img)
                    .setOnClickListener(R.id.iv_bg) {
                        activity.startActivity(Intent(activity, ChatNewActivity::class.java))
                    }

            }
        }
    }

    /**
     * Feed rows rotate through three layouts by position: position % 3 of 0 shows ll_2, 1 shows
     * ll_1, and 2 shows ll_3. For example, position 4 gives 1, the wide single-image layout, and
     * position 5 gives 2, the image grid. Every tap opens DetailsActivity with the item and the
     * title view of the layout in use.
     */
    fun getWonderfulAdapter(activity: Activity,type:String): BaseQuickAdapter<QuTextBean.DataDTO, BaseViewHolder> {
        return object : BaseQuickAdapter<QuTextBean.DataDTO, BaseViewHolder>(R.layout.item_wonderful) {
            override fun convert(helper: BaseViewHolder, item: QuTextBean.DataDTO, position: Int) {
                // Writes the adapter's type into the item on each bind, so the item carries it
                // when handed to DetailsActivity.
                item.app_type = type
                // All three layouts are hidden first, so a recycled holder shows only the one
                // picked for this position.
                helper.getView<View>(R.id.ll_1).visibility = View.GONE
                helper.getView<View>(R.id.ll_2).visibility = View.GONE
                helper.getView<View>(R.id.ll_3).visibility = View.GONE
                if(type=="hot"){
                    // For "hot" rows the title source is filled from question, so the three
                    // branches below can all read askQuestion.
                    item.askQuestion = item.question
                }
                when(position % 3){
                    0->{
                        helper.getView<View>(R.id.ll_2).visibility = View.VISIBLE
                        helper.setText(R.id.tv_title2, item.askQuestion)
                        // Layouts 0 and 1 read imagesList[0], so those rows need at least one
                        // image.
                        ImgLoader.display(mContext, item.imagesList[0], helper.getView<ImageView>(R.id.iv_img2))
                        helper.setOnClickListener(R.id.all) {
                            DetailsActivity.openMain(activity, item, helper.getView<View>(R.id.tv_title2))
                        }
                    }
                    1->{
                        helper.getView<View>(R.id.ll_1).visibility = View.VISIBLE
                        helper.setText(R.id.tv_title1, item.askQuestion)
                        helper.getImageView(R.id.iv_img1).apply {
                            // Sizing is posted so it runs after the view is attached. The image is
                            // 0.89 of MainToken.width wide and 0.556 of that tall: with a width of
                            // 1080 that gives 961 by 534, each value truncated by toInt.
                            post {
                                layoutParams.width = (MainToken.width*0.89).toInt()
                                layoutParams.height = (MainToken.width*0.89*0.556).toInt()
                                ImgLoader.display(mContext, item.imagesList[0], this)
                            }
                        }
                        helper.setOnClickListener(R.id.all) {
                            DetailsActivity.openMain(activity, item, helper.getView<View>(R.id.tv_title1))
                        }
                    }
                    2->{
                        helper.getView<View>(R.id.ll_3).visibility = View.VISIBLE
                        helper.setText(R.id.tv_title3, item.askQuestion)
                        helper.getView<RecyclerView>(R.id.recycler).apply {
                            // A new three-column layout manager and a new inner adapter are made
                            // on every bind of a grid row.
                            layoutManager = NoGridLayoutManager(mContext,3)
                            adapter = getImgAdapter(activity,item.imagesList,item,helper.getView<View>(R.id.tv_title3))
                        }
                        helper.setOnClickListener(R.id.all) {
                            DetailsActivity.openMain(activity, item, helper.getView<View>(R.id.tv_title3))
                        }
                    }
                }

            }
        }
    }

    /**
     * Backs the three-image grid inside a feed row. It displays list as given, and every image
     * opens the parent item's details with the parent's title view, whichever image is tapped.
     */
    fun getImgAdapter(activity: Activity,list: List<String>,itemData: QuTextBean.DataDTO,view: View): BaseQuickAdapter<String, BaseViewHolder> {
        return object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_img,list) {
            override fun convert(helper: BaseViewHolder, item: String, position: Int) {
                helper.getImageView(R.id.img).apply {
                    // Each image is MainToken.width divided by 3.4 wide, with height at 0.75 of
                    // that. With a width of 1080 that is 317 by 238, each truncated by toInt.
                    layoutParams.width = (MainToken.width/3.4).toInt()
                    layoutParams.height = (MainToken.width/3.4*0.75).toInt()
                    isClickable = false
                    ImgLoader.display(mContext, item, this)
                }
                helper.getImageView(R.id.img).setOnClickListener {
                    DetailsActivity.openMain(activity, itemData, view)
                }


            }
        }
    }
    /**
     * Keeps at most one grade selected through taps. Tapping an unselected row clears isSelected
     * on every item in data, marks this one, and rebinds all rows so setSelected shows the new
     * choice. Tapping the row already selected changes nothing.
     */
    fun getGradeAdapter(activity: Activity): BaseQuickAdapter<GradeBean, BaseViewHolder> {
        return object : BaseQuickAdapter<GradeBean, BaseViewHolder>(R.layout.item_grade) {
            override fun convert(helper: BaseViewHolder, item: GradeBean, position: Int) {
                helper
                    .setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_price, item.price)
                    .setTextPaint(R.id.tv_odl, "¥ ${item.odlPrice}")
                    .setSelected(R.id.all, item.isSelected)
                    .setOnClickListener(R.id.all) {
                        if (!item.isSelected){
                            for (s in data) {
                                s.isSelected = false
                            }
                            item.isSelected = true
                            // A full rebind is needed because the previously selected row,
                            // wherever it is, must also redraw as unselected.
                            notifyDataSetChanged()
                        }
                    }
            }
        }
    }
}
