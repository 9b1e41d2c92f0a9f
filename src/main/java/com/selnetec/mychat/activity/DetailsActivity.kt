/*
 * Shows the detail page for the question item passed in the intent under "item". onCreate sets up
 * the views, puts the question text in the title and creates a loading dialog, then getHeaderData
 * asks CPresenter for share-page data. A reply with code 0 fills a numbered list of recommended
 * items and shows either the HTML content in the web view or the plain answer in a text view.
 * Tapping a recommended item reopens this same activity for that item through openMain, with a
 * shared-element transition from the tapped text.
 */
package com.selnetec.mychat.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.R
import com.selnetec.mychat.bean.QuTextBean
import com.selnetec.mychat.bean.SharePageBean
import com.selnetec.mychat.http.CPresenter
import com.selnetec.mychat.util.Dialogutils
import com.selnetec.mychat.util.L
import com.selnetec.mychat.util.MainToken
import com.selnetec.mychat.util.NoLinearLayoutManager
import com.selnetec.mychat.util.StringUtils
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class DetailsActivity : BaseActivity()
{
    lateinit var loadDialog: Dialog
    lateinit var webView: WebView
    lateinit var tv_title: TextView
    lateinit var recycler: RecyclerView
    lateinit var tv_content: TextView
    /**
     * Set once from the intent in onCreate; getHeaderData reads it, so it must be assigned before
     * that call.
     */
    lateinit var data: QuTextBean.DataDTO

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_details)
        UltimateBarX.statusBar(this).transparent().fitWindow(true).light(true).apply()
        tv_title = findViewById(R.id.tv_title)
        tv_content = findViewById(R.id.tv_content)
        recycler = findViewById(R.id.recycler)

        webView = findViewById(R.id.webView)
        webView.setBackgroundColor(Color.TRANSPARENT); // webView设置的背景透明
        // Renders web text at 120 percent of the default size.
        webView.getSettings().setTextZoom(120)
        webView.getSettings().setJavaScriptEnabled(true)
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        recycler.layoutManager = NoLinearLayoutManager(this)
        // A missing extra, or an extra of another type, makes this cast throw and ends onCreate
        // here.
        data = intent.getSerializableExtra("item") as QuTextBean.DataDTO


        setTitle("详情")
        L.eJson2("详情详情", data)
        findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }

        tv_title.text = data.askQuestion
        // Must be assigned before getHeaderData runs, because both callbacks dismiss it and a
        // lateinit read before assignment throws.
        loadDialog = Dialogutils.createLoadingDialog(this@DetailsActivity)

        getHeaderData()
        getList()
    }


    fun getHeaderData()
    {
        // Sends the item's code, question text and app_type; the result arrives in one of the two
        // callbacks below.
        CPresenter.getSharePageData(data.code, data.askQuestion, data.app_type, object : BaseView<SharePageBean>
        {
            override fun result(bean: SharePageBean)
            {
                // Dismissed on every reply, whatever its code, so the dialog never stays up after
                // a response.
                loadDialog.dismiss()
                if (bean.code == 0)
                {
                    // Called before the content branch, so recommendations appear whether the
                    // answer comes as HTML or as plain text.
                    addHeaderView(bean.data.recommend)
                    // Non-empty content goes through StringUtils.getNewContent into the web view.
                    // Empty content falls back to the plain answer text, and the web view is
                    // hidden so it takes no space.
                    if (bean.data.content.length != 0)
                    {
                        L.e("content", bean.data.content)
                        webView.loadData(StringUtils.getNewContent(bean.data.content), "text/html", "UTF-8")

                    } else
                    {
                        tv_content.text = bean.data.answer
                        webView.visibility = View.GONE
                    }
                    // Only a code-0 reply makes the whole answer area visible; a nonzero code or
                    // an error leaves it as the layout set it.
                    findViewById<View>(R.id.ll_aera_all).visibility = View.VISIBLE
                }
            }

            override fun error()
            {
                loadDialog.dismiss()
            }

        })
    }

    private fun getList()
    {

    }

    override fun onBackPressed()
    {
        super.onBackPressed()
    }

    private fun addHeaderView(bean: List<QuTextBean.DataDTO>?)
    {
        // With a null or empty list the method returns early, so ll_aera is not made visible and
        // no adapter is set.
        if (bean == null || bean.size == 0)
        {
            return
        }
        findViewById<View>(R.id.ll_aera).visibility = View.VISIBLE
        recycler.adapter = object : BaseQuickAdapter<QuTextBean.DataDTO, BaseViewHolder>(R.layout.item_details, bean)
        {
            override fun convert(helper: BaseViewHolder, item: QuTextBean.DataDTO, position: Int)
            {
                // Numbering starts at one: position 0 shows "1. " followed by the question. The
                // click changes app_type on the list's own item to "recommend" before opening it,
                // so the new page requests data with that type.
                helper.setText(R.id.tv_txt, (position + 1).toString() + ". " + item.askQuestion).setOnClickListener(R.id.all) {
                    item.app_type = "recommend"
                    openMain(this@DetailsActivity, item, helper.getView<View>(R.id.tv_txt))
                }

                // hide the divider under the last item
                if (data.lastIndex == position)
                {
                    helper.getView<View>(R.id.v_line).visibility = View.GONE
                } else
                {
                    helper.getView<View>(R.id.v_line).visibility = View.VISIBLE
                }
            }
        }
    }


    private fun initAnimation()
    {
        val layout = findViewById<LinearLayout>(R.id.ll_all)
        layout.post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                val animator = ViewAnimationUtils.createCircularReveal(layout, intent.getIntExtra("x", 0), intent.getIntExtra("y", 0), intent.getFloatExtra("start_radius", 0f), intent.getFloatExtra("end_radius", 0f))
                animator.interpolator = AccelerateInterpolator()
                animator.duration = 1500
                animator.start()
            }
        }
    }

    private fun endAnim()
    {
        val layout = findViewById<LinearLayout>(R.id.ll_all)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            val animator = ViewAnimationUtils.createCircularReveal(layout, intent.getIntExtra("x", 0), intent.getIntExtra("y", 0), intent.getFloatExtra("end_radius", 0f), intent.getFloatExtra("start_radius", 0f))
            animator.interpolator = AccelerateInterpolator()
            animator.duration = 1500
            animator.addListener(object : AnimatorListenerAdapter()
            {
                override fun onAnimationEnd(animation: Animator)
                {
                    super.onAnimationEnd(animation)
                    layout.visibility = View.GONE
                    finish()
                }
            })
            animator.start()
        }
    }

    companion object
    {
        private val POSITION = "DetailsActivity"
        fun openMain(context: Activity, item: QuTextBean.DataDTO, targetView: View)
        {
            L.e("targetView", "targetView.x== " + targetView.getX())
            L.e("targetView", "targetView.y== " + targetView.getY())
            L.e("targetView", "start_radius== " + targetView.width / 2)
            L.e("targetView", "end_radius== " + MainToken.height)
            // Only the item goes into the intent; the values logged above are not passed on.
            val intent = Intent(context, DetailsActivity::class.java)
            intent.putExtra("item", item)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)


            // Pairs targetView with the shared-element name "title", so the screen change animates
            // from the tapped view.
            val option = ActivityOptions.makeSceneTransitionAnimation(context, targetView, "title")
            context.startActivity(intent, option.toBundle())

        }
    }


}
