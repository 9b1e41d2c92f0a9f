/*
 * Runs the main chat screen: a typed question is inserted as a pending row above a trailing type-4
 * item and sent through CPresenter.sendMSG. When the reply or an error comes back, that same row
 * object is filled in. The shared isLoading flag and the null_view overlay mark one request in
 * flight. The send path sets them; the adapter's "ok" callback, the error callback, LoginEvent or
 * ReChatEvent clear them. The EventBus registration made in onCreate is undone in onDestroy, and
 * every list rebuild re-adds the type-4 item last so that inserts at itemCount - 1 land above it.
 */
package com.selnetec.mychat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.android.api.JPushInterface

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selnetec.mychat.BaseStrView
import com.selnetec.mychat.R
import com.selnetec.mychat.adapter.AdapterUtil
import com.selnetec.mychat.bean.MagData
import com.selnetec.mychat.bean.MsgBean
import com.selnetec.mychat.dialog.LoginDialog
import com.selnetec.mychat.dialog.ShareDialog
import com.selnetec.mychat.eventbus.LoginEvent
import com.selnetec.mychat.eventbus.ReChatEvent
import com.selnetec.mychat.http.CPresenter
import com.selnetec.mychat.listener.OnShareClickListener
import com.selnetec.mychat.util.InitUtiol
import com.selnetec.mychat.util.KeyBoardListenerHelper
import com.selnetec.mychat.util.L
import com.selnetec.mychat.util.MainToken
import com.selnetec.mychat.util.StringUtils
import com.selnetec.mychat.util.WXShare
import com.hjq.toast.ToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatNewActivity : BaseActivity() {



    var oneLogin = false
    /**
     * True while a reply is pending. It blocks new sends and keeps the send button unselected, and
     * it is set by the click handler or the adapter's "load" callback.
     */
    var isLoading: Boolean = false
    lateinit var recycler: RecyclerView
    lateinit var adapter: BaseQuickAdapter<MagData, BaseViewHolder>
    lateinit var tvTitle: TextView
    lateinit var btn: TextView
    lateinit var edit: EditText
    lateinit var right_share: ImageView
    /**
     * Overlay shown while a request is in flight; tapping it only hides the keyboard.
     */
    lateinit var null_view: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // Stored in MainToken before initView runs, so any code reached from initView sees the
        // current screen size.
        MainToken.width = resources.displayMetrics.widthPixels
        MainToken.height = resources.displayMetrics.heightPixels
        // The isRegistered check avoids EventBus throwing when the same subscriber is registered
        // twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        initView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        L.e("ssssss","LoginEvent")
        // A login resets the conversation to the greeting plus the trailing type-4 item, matching
        // the initial state built in initView; a reply still pending goes to its dropped row.
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        null_view.visibility = View.GONE
        isLoading = false
        adapter.addData(MagData("", getTip()))
        adapter.addData(MagData("", "", 4))
    }

    private fun initView() {
        InitUtiol.init()
        // ToastUtils must be initialised with the application before the click handlers below call
        // ToastUtils.show.
        ToastUtils.init(MainToken.application)
        ToastUtils.setDebugMode(L.LOG_ENABLE)
        findViewById<View>(R.id.ivBack).visibility = View.GONE
        null_view = findViewById(R.id.null_view)
        recycler = findViewById(R.id.recycler)
        edit = findViewById(R.id.edit)
        btn = findViewById(R.id.btn)
        tvTitle = findViewById(R.id.tvTitle)
        right_share = findViewById(R.id.right_share)
        right_share.setImageResource(R.mipmap.ic_setting)
        right_share.visibility = View.VISIBLE
        // The share slot is reused as a settings button that opens SetActivity.
        right_share.setOnClickListener { startActivity(Intent(this@ChatNewActivity,SetActivity::class.java)) }
        JPushInterface.setDebugMode(L.LOG_ENABLE)
        JPushInterface.init(applicationContext)
        tvTitle.text = getString(R.string.app_name)
        null_view.setOnClickListener { hideSoftInput(this@ChatNewActivity, edit) }
        // Scroll to the latest message when the keyboard opens
        KeyBoardListenerHelper(this).setOnKeyBoardChangeListener(object : KeyBoardListenerHelper.OnKeyBoardChangeListener {
            override fun OnKeyBoardChange(isShow: Boolean, height: Int) {
                // The first reported height becomes the baseline. For example, if the first value
                // is 120, a later 900 counts as keyboard shown and 120 again as hidden.
                if (keyBoardHeight == 0) {
                    keyBoardHeight = height
                }
                // This is equivalent to !isKeyShow && height > keyBoardHeight. Only the
                // hidden-to-shown change posts message 0, delayed 150 ms after the layout change.
                if (!isKeyShow && isKeyShow != height > keyBoardHeight) {
                    handler.sendEmptyMessageDelayed(0, 150)
                }
                isKeyShow = height > keyBoardHeight
            }
        })
        recycler.setOnTouchListener { v, event ->
            hideSoftInput(this@ChatNewActivity, edit)
            // Returning false leaves the touch unconsumed, so the list still scrolls while the
            // keyboard is dismissed.
            false
        }
        val linearLayoutManager = LinearLayoutManager(this)
        recycler.layoutManager = linearLayoutManager
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // The button looks active only when there is text and no request in flight;
                    // null input also deselects it.
                    if (!isLoading) {
                        btn.isSelected = s.isNotEmpty()
                    }else{
                        btn.isSelected = false
                    }
                }else{
                    btn.isSelected = false
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Same three callbacks as ChatActivity: put a question back in the input, share an answer,
        // and follow the typewriter's "load"/"ok" states, with this screen's non-empty rule.
        adapter = AdapterUtil.getChatAdapter(this, ValueCallback { string ->
            edit.setText(string)
            // Places the cursor at the end of the restored question.
            edit.setSelection(string.length)
        }, ValueCallback { magData ->
            val text = magData.question + ":\n" + magData.answer
            ShareDialog(this, object : OnShareClickListener {
                override fun weixin() = WXShare.getInstance(this@ChatNewActivity).shareText(1, text)
                override fun pengyou() = WXShare.getInstance(this@ChatNewActivity).shareText(0, text)
                override fun copy() = StringUtils.setCopy(text, this@ChatNewActivity)
            }).show()
        }, ValueCallback {
            if (it == "load") {
                null_view.visibility = View.VISIBLE
                isLoading = true
            } else if (it == "ok") {
                null_view.visibility = View.GONE
                isLoading = false
            }
            // edit.post defers the check until queued UI work has run, so it reads the input as it
            // then stands.
            if (!isLoading) edit.post { btn.isSelected = edit.text.toString().isNotEmpty() }
            // Scrolls to itemCount and then nudges 150 px further down.
            recycler.scrollToPosition(adapter.itemCount)
            recycler.scrollBy(0, 150)
        })
        recycler.adapter = adapter
        // Viewing LogActivity requires login; otherwise the login dialog opens instead.
        findViewById<View>(R.id.btn_log).setOnClickListener {
            if (!MainToken.login) {
                LoginDialog(this).show()
                return@setOnClickListener
            }
            startActivity(Intent(this, LogActivity::class.java))
          }
        // Checks run in the order login, loading, blank input. A logged-out user therefore sees
        // the dialog even while a request is pending, and whitespace-only input such as "  " is
        // rejected after trim.
        btn.setOnClickListener {
            val s = edit.text.toString()
            if (!MainToken.login) {
                    LoginDialog(this).show()
                return@setOnClickListener
            } 
            if (isLoading) {
                ToastUtils.show("正在处理中...")
                return@setOnClickListener
            }
            if (s.trim() == "") {
                ToastUtils.show("输入内容不能为空")
                return@setOnClickListener
            }
            // null_view is shown only once the send is accepted.
            null_view.visibility = View.VISIBLE
            edit.setText("")
            val sent = MagData(s, "", 1)
            // Inserting at itemCount - 1 puts the question above the trailing type-4 item; with
            // the two initial items it lands at index 1.
            adapter.addData(adapter.itemCount - 1, sent)
            isLoading = true
            recycler.scrollToPosition(adapter.itemCount)
            recycler.scrollBy(0,1500)
            CPresenter.sendMSG(s, object : BaseStrView<MsgBean> {
                override fun result(bean: MsgBean) {
                    // The reply goes to the user's message itself, wherever the list has moved it.
                    // A null code is treated as a failure as well as any non-zero code; failures
                    // are stored with type 3 and successes with type 2 on the same item.
                    if (bean.code == null || bean.code != 0) {
                        sent.answer = bean.message
                        sent.state = 3
                    } else {
                        sent.answer = bean.data.answer
                        sent.state = 2
                    }
                    // notifyDataSetChanged rebinds every row, since the changed row's position is
                    // not tracked.
                    adapter.notifyDataSetChanged()
                    recycler.scrollToPosition(adapter.itemCount)
                }

                // Clears isLoading and hides null_view here; after result() the adapter's "ok"
                // callback does so once the answer has been typed out.
                override fun error(msg: String) {
                    null_view.visibility = View.GONE
                    isLoading = false
                    edit.post {
                        val s = edit.text.toString()
                        btn.isSelected = s.isNotEmpty()
                    }
                    sent.answer = msg
                    // State 0 marks failures reported through error(), distinct from 3 for a
                    // server reply with a failing or missing code.
                    sent.state = 0
                    adapter.notifyDataSetChanged()
                    recycler.scrollToPosition(adapter.itemCount)
                }
            })
        }
        // The greeting and trailing item are added only when the adapter starts empty.
        if (adapter.itemCount == 0) {
            adapter.addData(MagData("", getTip()))
            adapter.addData(MagData("", "", 4))
        }
            // Waits one second off the main thread, then checks login on the UI thread; the dialog
            // is not shown once the activity is finishing or gone.
            Thread {
                Thread.sleep(1000)
                runOnUiThread {
                    if (!MainToken.login && !isFinishing && !isDestroyed) {
                        LoginDialog(this).show()
                    }
                }
            }.start()

    }

    var isKeyShow = false
    var keyBoardHeight = 0
    /**
     * Bound to the main looper so handleMessage can touch the RecyclerView. Message 0, posted by
     * the keyboard listener, scrolls to the last row.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                recycler.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops event delivery to an activity being torn
        // down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReChatEvent(event: ReChatEvent) {
        // Replaces the whole list with the event's item and re-adds the trailing type-4 item,
        // which the send logic expects to be last; a reply still pending goes to its dropped row.
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        null_view.visibility = View.GONE
        isLoading = false
        adapter.addData(event.magData)
        adapter.addData(MagData("", "", 4))
    }



     /**
      * The period word from one getTime call appears both in the opening greeting and in the
      * sample request, so the two always match; at 15:00 both read 下午.
      */
     fun getTip(): String {
        val time: String = getTime()
        return time + "好，我是" + getString(R.string.app_name) + "，您可以问我任何问题，也可以让我写任何文章，比如你可以输入“写一篇" + time + "好的祝福语的文章”"

    }

    var isClike = false


    fun getTime(): String {
        // HOUR_OF_DAY yields 0 to 23, so the 24 label is never matched and hours 19 to 23 take the
        // else branch.
        when (Calendar.getInstance()[Calendar.HOUR_OF_DAY]) {

            1, 0, 24 -> return "深夜"
            2,3,4,5 -> return "凌晨"
            6,7,8 -> return "早上"
            9,10,11 -> return "上午"
            12,13,14 -> return "中午"
            15,16 -> return "下午"
            17,18 -> return "傍晚"
            else -> return "晚上"
        }
    }





    fun timesHH(time: String): String {
        // Formats with the device's default locale and time zone.
        val sdf = SimpleDateFormat("HH")
        // Input is whole seconds since the epoch. toInt throws NumberFormatException on
        // non-numeric text or values outside Int range, and multiplying by 1000L keeps the product
        // in Long. For example, "3600" gives 3,600,000 ms, which is hour "01" in UTC.
        val lt = time.toInt()
        val date = Date(lt * 1000L)
        return sdf.format(date)
    }

    fun showSoftInput(context: Context, view: View?) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
}
