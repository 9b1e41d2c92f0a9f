/*
 * Runs a chat screen where a signed-in user asks questions and sees each answer fill in the row of
 * its question. onCreate sets up the dialogs, then initView, then getHeaderData, and addHeaderView
 * inserts a header of preset questions plus a trailing item of type 4. sendMsg and the preset
 * clicks insert a MagData row before that trailing item and later write the answer and a state
 * into the same object. isLoading is shared by every send path, the text watcher and the adapter's
 * status callback, and it allows one pending answer at a time. A LoginEvent either resends the
 * typed text or clears the list and reloads the header.
 */
package com.selnetec.mychat.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.speech.SpeechRecognizer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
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
import com.selnetec.mychat.App
import com.selnetec.mychat.BaseStrView
import com.selnetec.mychat.BaseView
import com.selnetec.mychat.R
import com.selnetec.mychat.adapter.AdapterUtil
import com.selnetec.mychat.bean.MagData
import com.selnetec.mychat.bean.MsgBean
import com.selnetec.mychat.bean.QuestionBean
import com.selnetec.mychat.dialog.LoginDialog
import com.selnetec.mychat.dialog.ShareDialog
import com.selnetec.mychat.eventbus.LoginEvent
import com.selnetec.mychat.http.CPresenter
import com.selnetec.mychat.listener.OnShareClickListener
import com.selnetec.mychat.util.Dialogutils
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

class ChatActivity : BaseActivity() {

    lateinit var recycler: RecyclerView
    var edit: EditText? = null
    lateinit var btn: TextView
    lateinit var btn_type: ImageView
    lateinit var tv_type: TextView
    lateinit var adapter: BaseQuickAdapter<MagData, BaseViewHolder>
    lateinit var recycler_header: RecyclerView
    lateinit var tvTitle: TextView
    lateinit var right_share: ImageView
    /**
     * True while an answer is pending. It makes sendMsg and the preset clicks return early and
     * keeps btn unselected.
     */
    var isLoading = false
    var isKeyShow = false
    var isActivityShow = true
    var oneLogin = false
    var isClike = false
    lateinit var loadDialog: Dialog
    lateinit var loginDialog: LoginDialog
    lateinit var null_view: RelativeLayout
    /**
     * The first height reported by KeyBoardListenerHelper becomes the baseline. Any later height
     * above it counts as the keyboard being shown.
     */
    var keyBoardHeight = 0

    var isRecognition = false
    /**
     * Set by the adapter's share callback just before shareDialog opens. The three share actions
     * read it with !!.
     */
    var shareMsgData: MagData? = null

    /**
     * Message 0 scrolls to the last item. It is only sent, delayed by 150 ms, when the keyboard
     * comes up.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                recycler.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        edit?.let { hideSoftInput(this, it) }
        isActivityShow = true
    }

    override fun onPause() {
        // Cleared first, so a LoginEvent of type 1 arriving while paused does not resend the text.
        isActivityShow = false
        hideSoftInput(this, edit)
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // These lateinit dialogs must exist before getHeaderData shows loadDialog and before any
        // click handler can show loginDialog.
        loadDialog = Dialogutils.createLoadingDialog(this)
        loginDialog = LoginDialog(this);
        MainToken.width = resources.displayMetrics.widthPixels
        MainToken.height = resources.displayMetrics.heightPixels
        isRecognition = SpeechRecognizer.isRecognitionAvailable(this)
        // The guard avoids a second registration if onCreate runs again on the same instance.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initView must run first, because it assigns the lateinit adapter that addHeaderView
        // calls.
        initView()
        getHeaderData()
    }

    /**
     * Builds the list header and appends the trailing item of type 4. Both sendMsg and the
     * preset-question clicks insert at itemCount - 2, then fill in the row they inserted. That
     * arithmetic assumes itemCount counts this one header plus the data, and that this trailing
     * item stays last.
     */
    private fun addHeaderView(bean: QuestionBean?) {
        var header: View = LayoutInflater.from(this).inflate(R.layout.chat_header, null);
        recycler_header = header.findViewById<RecyclerView>(R.id.recycler_header);
        var tvTip = header.findViewById<TextView>(R.id.tv_tip);
        var adapter1: BaseQuickAdapter<QuestionBean.ListData, BaseViewHolder>
        // With no bean the inner list gets no layout manager or adapter, so only the general tip
        // shows.
        if (bean == null) {
            tvTip.text = getTip(0)
        } else {
            recycler_header.layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

                override fun canScrollHorizontally(): Boolean {
                    return false
                }
            };//锁定滚动
            adapter1 = object : BaseQuickAdapter<QuestionBean.ListData, BaseViewHolder>(
                R.layout.item_header,
                bean.data
            ) {
                override fun convert(helper: BaseViewHolder?, item: QuestionBean.ListData, position : Int) {
                    // Rows are numbered from 1: position 0 with question "abc" shows "1. abc".
                    helper!!.setText(R.id.tv_txt, (position + 1).toString() + ". " + item.question).setOnClickListener(R.id.ll_all) {
                        // Login is checked before isLoading, so a signed-out user always sees the
                        // login dialog.
                        if (!MainToken.login) {
                            loginDialog.show()
                            return@setOnClickListener
                        }
                        if (isLoading) {
                            return@setOnClickListener
                        }
                        recycler.scrollToPosition(adapter.itemCount)
                        val sent = MagData(item.question, "", 1)
                        // With one header and data [q1, trailing], itemCount is 3. Index 1 is the
                        // slot right after q1 and before the trailing item.
                        adapter.addData(adapter.itemCount - 2, sent)
                        isLoading = true
                        recycler.scrollBy(0, 1500)
                        // No request is made here. After a fixed 2000 ms the preset's stored
                        // answer is shown with state 2, the same state a successful server answer
                        // gets.
                        Thread {
                            Thread.sleep(2000)
                            runOnUiThread {
                                // The answer goes to the question just added, even if the list was
                                // reset meanwhile.
                                sent.answer = item.answer
                                sent.state = 2
                                adapter.notifyDataSetChanged()
                                recycler.scrollToPosition(adapter.itemCount)
                                recycler.scrollBy(0, 1500)
                            }
                        }.start()
                    }
                }
            }
            recycler_header.adapter = adapter1;
            tvTip.text = getTip(1)
        }
        adapter.addHeaderView(header)
        // The trailing item is appended after the header is set, so on a fresh list it is the only
        // data item and stays last.
        adapter.addData(MagData("", "", 4))
    }

    fun getHeaderData(){
        loadDialog.show()
        // Both failures, an error or a code other than 0, fall back to addHeaderView(null). Each
        // call therefore adds the header and trailing item exactly once.
        CPresenter.getQuestionApp(object : BaseView<QuestionBean>{
            override fun result(bean: QuestionBean) {
                loadDialog.dismiss()
                if (bean.code == 0) {
                    addHeaderView(bean)
                } else {
                    addHeaderView(null)
                }
            }

            override fun error() {
                loadDialog.dismiss()
                addHeaderView(null)
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        L.e("ssssss", "LoginEvent")
        loginDialog.dismiss()
        // Type 1 resends whatever is in edit after 500 ms. Any other type resets the list.
        if (event.type == 1) {
            if (!isActivityShow) return
            // Only non-empty text is resent here, and sendMsg still applies its own 2 to 50
            // trimmed-length check.
            if (edit!!.text.toString().length > 0) Thread {
                Thread.sleep(500)
                runOnUiThread {
                    sendMsg()
                }
            }.start()
        } else {
            // The header and trailing item are removed here and then added again by getHeaderData,
            // which keeps one header in place for the index arithmetic; a reply still pending goes
            // to its dropped row.
            null_view.visibility = View.GONE
            isLoading = false
            adapter.setNull();
            adapter.removeAllHeaderView()
            getHeaderData()
        }
    }

    private fun initView() {
        InitUtiol.init()
        ToastUtils.init(MainToken.application)
        ToastUtils.setDebugMode(L.LOG_ENABLE)
        // Both share targets send the question, a colon, a newline and the answer. weixin passes 1
        // and pengyou passes 0 to shareText.
        var shareDialog = ShareDialog(this, object : OnShareClickListener {
            override fun weixin() {
                WXShare.getInstance(this@ChatActivity)
                    .shareText(1, shareMsgData!!.question + ":\n" + shareMsgData!!.answer)
            }

            override fun pengyou() {
                WXShare.getInstance(this@ChatActivity)
                    .shareText(0, shareMsgData!!.question + ":\n" + shareMsgData!!.answer)
            }

            override fun copy() {
                StringUtils.setCopy(
                    shareMsgData!!.question + ":\n" + shareMsgData!!.answer,
                    this@ChatActivity
                )
            }
        })
        findViewById<View>(R.id.ivBack).visibility = View.GONE
        null_view = findViewById(R.id.null_view)
        btn_type = findViewById(R.id.btn_type)
        recycler = findViewById(R.id.recycler)
        edit = findViewById(R.id.edit)
        btn = findViewById(R.id.btn)
        tv_type = findViewById(R.id.tv_type)
        tvTitle = findViewById(R.id.tvTitle)
        right_share = findViewById(R.id.right_share)
        right_share.setImageResource(R.mipmap.ic_setting)
        right_share.visibility = View.VISIBLE
        right_share.setOnClickListener { startActivity(Intent(this, SetActivity::class.java)) }
        JPushInterface.setDebugMode(L.LOG_ENABLE);
        JPushInterface.init(applicationContext);
        null_view.setOnClickListener { hideSoftInput(this, edit) }
        // The selected state shows tv_type in place of edit. Pressing again swaps them back.
        btn_type.setOnClickListener {
            btn_type.setSelected(!btn_type.isSelected())
            if (btn_type.isSelected) {
                edit!!.visibility = View.GONE
                tv_type.visibility = View.VISIBLE
            } else {
                edit!!.visibility = View.VISIBLE
                tv_type.visibility = View.GONE
            }
        }

        KeyBoardListenerHelper(this)
            .setOnKeyBoardChangeListener(object : KeyBoardListenerHelper.OnKeyBoardChangeListener {
                override fun OnKeyBoardChange(isShow: Boolean, height: Int) {
                    if (keyBoardHeight == 0) keyBoardHeight = height
                    // The isShow flag is ignored; only height against the baseline decides. Trace
                    // with baseline 100: a height of 900 while isKeyShow is false posts the scroll
                    // and sets isKeyShow. A second 900 posts nothing, and a return to 100 clears
                    // isKeyShow.
                    if (!isKeyShow && isKeyShow != (height > keyBoardHeight)) {
                        //键盘弹出时延迟滚动到底部
                        handler.sendEmptyMessageDelayed(0, 150)
                    }
                    isKeyShow = height > keyBoardHeight
                }
            })
        // Any touch on the list hides the keyboard. Returning false leaves the touch for
        // scrolling.
        recycler.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                hideSoftInput(this@ChatActivity, edit)
                return false
            }
        })
        val linearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return true
            }

            override fun canScrollHorizontally(): Boolean {
                return true
            }
        }
        recycler.setLayoutManager(linearLayoutManager);
        edit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (!isLoading) {
                        // This checks the untrimmed length, while sendMsg checks the trimmed one.
                        // "  a " selects btn here but is rejected on send.
                        btn.isSelected = s.length >= 2 && s.length <= 50
                    } else {
                        btn.isSelected = false
                    }
                } else {
                    btn.isSelected = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The first callback puts a string into edit with the cursor at its end. The second opens
        // the share dialog for a row. The third receives "load" or "ok"; other values only
        // rescroll.
        adapter = AdapterUtil.getChatAdapter(this, object : ValueCallback<String> {
            override fun onReceiveValue(value: String) {
                if (edit != null) edit?.setText(value)
                if (edit != null) edit?.setSelection(value.length)
            }
        }, object : ValueCallback<MagData> {
            override fun onReceiveValue(value: MagData?) {
                shareMsgData = value
                shareDialog.show()
            }
        },
            object : ValueCallback<String> {
                override fun onReceiveValue(value: String) {
                    if (value.equals("load")) {
                        null_view.visibility = View.VISIBLE
                        isLoading = true
                    } else if (value.equals("ok")) {
                        null_view.visibility = View.GONE
                        isLoading = false
                    }
                    // Posted so the button is re-evaluated from the text edit holds once loading
                    // has ended.
                    if (!isLoading && edit != null) edit?.post {
                        if (edit != null) {
                            val text = edit?.text.toString()
                            btn.isSelected = text.length >= 2 && text.length <= 50
                        }
                    }
                    // itemCount is one past the last index. The scrollBy that follows pushes the
                    // list further down.
                    recycler.scrollToPosition(adapter.itemCount)
                    recycler.scrollBy(0, 150)
                }
            })
        recycler.setAdapter(adapter)
        // Each of the three buttons shows the login dialog instead of opening its screen until
        // MainToken.login is true.
        findViewById<View>(R.id.btn_log).setOnClickListener {
            if (!MainToken.login) {
                loginDialog.show()
                return@setOnClickListener
            }
            LogActivity.openMain(this@ChatActivity,0)
        }
        findViewById<View>(R.id.btn_wonderful).setOnClickListener {
            if (!MainToken.login) {
                loginDialog.show()
                return@setOnClickListener
            }
            startActivity(Intent(this@ChatActivity, WonderfulActivity::class.java))
        }
        findViewById<View>(R.id.btn_hot).setOnClickListener {
            if (!MainToken.login) {
                loginDialog.show()
                return@setOnClickListener
            }
            startActivity(Intent(this@ChatActivity, HotActivity::class.java))
        }
        btn.setOnClickListener {
            sendMsg()
        }
    }

    fun sendMsg() {
        // null_view is made visible once the question is accepted. The error callback hides it
        // again.
        val msg: String = edit!!.getText().toString()
        // Checks run in a fixed order: login first, then the pending answer, then the length. A
        // signed-out user never sees the other two toasts.
        if (!MainToken.login) {
            loginDialog.show()
            return
        }
        if (isLoading) {
            ToastUtils.show("正在处理中...")
            return
        }
        // The length test uses the trimmed text, but msg is sent untrimmed. " hi " passes as 2
        // characters and is sent with its spaces.
        if (msg.trim().length < 2 || msg.trim().length > 50) {
            ToastUtils.show("请输入2～50内的问题")
        } else {
            null_view.visibility = View.VISIBLE
            // Clearing edit fires the text watcher, which unselects btn.
            edit!!.setText("")
            // The callbacks below hold this object and update it in place, so the answer lands on
            // this question's row.
            val sent = MagData(msg, "", 1)
            adapter.addData(adapter.itemCount - 2, sent)
            recycler.scrollToPosition(adapter.itemCount)
            isLoading = true
            recycler.scrollBy(0, 1500)
            // result does not touch isLoading or null_view. In this file they are cleared only by
            // error, by the adapter's "ok" status and by the reset branch of onLoginEvent.
            CPresenter.sendMSG(msg, object : BaseStrView<MsgBean> {
                override fun error(msg: String) {
                    null_view.visibility = View.GONE
                    isLoading = false
                    edit!!.post {
                        // Posted, and counting untrimmed characters like the text watcher does.
                        btn.isSelected = edit!!.text.toString().length in 2..50
                    }
                    // state 0 marks the pending question's failed request with msg as its text.
                    sent.answer = msg
                    sent.state = 0
                    adapter.notifyDataSetChanged()
                    recycler.scrollToPosition(adapter.itemCount)
                }

                override fun result(bean: MsgBean) {
                    // Code 0 stores the answer with state 2. Any other code stores the server
                    // message with state 3.
                    if (bean.code == 0) {
                        sent.answer = bean.data.answer
                        sent.state = 2
                    } else {
                        sent.answer = bean.message
                        sent.state = 3
                    }
                    adapter.notifyDataSetChanged()
                    recycler.scrollToPosition(adapter.itemCount)
                }
            })
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 点击返回键时触发
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so only exit decides whether the app closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds. The initial 0
     * makes the first press always show the toast.
     */
    private var time: Long = 0

    fun exit() {
        // A press at t followed by one at t + 1500 exits. A second press at t + 2500 shows the
        // toast again and restarts the window.
        if (System.currentTimeMillis() - time > 2000) {
            time = System.currentTimeMillis()
            ToastUtils.show("再点击一次退出应用程序")
        } else {
            // Activities registered with App are removed before the process is ended with
            // System.exit(0).
            App.removeAllActivity()
            System.exit(0)
        }
    }

    /**
     * Type 1 gives the short prompt used with preset questions. Any other value gives the long
     * prompt, which uses the greeting twice. At 10:00 both begin with "上午好，我是" and the app name.
     */
    fun getTip(type: Int): String {
        val string = getTime()
        if (type == 1) {
            return string + "好，我是" + getString(R.string.app_name) + "，您可以这样问我"
        }
        return string + "好，我是" + getString(R.string.app_name) + "，您可以问我任何问题，也可以让我写任何文章，比如你可以输入“写一篇" + string + "好的祝福语的文章”"
    }

    fun getTime(): String {
        val timesHH = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        var timeme = "";
        // Hours 0 and 1 fall to 深夜, and 2 through 23 are split below. Traces: 5 gives 凌晨, 8 gives
        // 早上, 12 and 14 give 中午, 17 gives 傍晚, 23 gives 晚上.
        if (timesHH <= 23 && timesHH >= 2) {
            if (timesHH <= 5) {
                timeme = "凌晨"
            } else if (timesHH <= 8) {
                timeme = "早上";
            } else if (timesHH < 12) { //8-12
                timeme = "上午";
            } else if (timesHH <= 14) { // 12-14
                timeme = "中午";
            } else if (timesHH < 17) { // 14-17
                timeme = "下午";
            } else if (timesHH < 19) { // 17-19
                timeme = "傍晚";
            } else { // 19-23.59
                timeme = "晚上";
            }
        } else {
            timeme = "深夜"
        }
        return timeme
    }


    fun timesHH(time: String): String { //秒转义为标准时间
        val formatter = SimpleDateFormat("HH")
        // The string is taken as seconds since the epoch and parsed with toInt. Non-numeric text
        // throws NumberFormatException, and values beyond Int range fail the same way.
        val lcc: Long = time.toInt().toLong()
        // Seconds times 1000 gives milliseconds. The hour is formatted in the device time zone, so
        // "3600" gives "01" under UTC.
        val format = formatter.format(Date(lcc * 1000))
        return format
    }

    /**
     * 显示键盘
     */
    fun showSoftInput(context: Context, view: View) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED asks the input method to show the keyboard for view.
        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

}
