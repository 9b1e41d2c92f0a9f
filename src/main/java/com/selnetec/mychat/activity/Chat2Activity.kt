/*
 * Runs a single question-and-answer chat screen. It opens with a question and answer passed in the
 * launch intent, then lets a logged-in user send a 2 to 50 character question through CPresenter
 * and shows the reply in place. The list keeps a type-4 row as its last item, and each sent
 * question goes in just before it. The reply callbacks then rewrite that same MagData object's
 * answer and state. isLoading, the null_view overlay and the send button's selected state change
 * together while a request is running or the adapter reports "load". EventBus events can rebuild
 * the list or close the screen.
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
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Chat2Activity : BaseActivity() {
    lateinit var null_view: RelativeLayout
    lateinit var btn: TextView
    lateinit var edit: EditText
    lateinit var right_share: ImageView
    lateinit var tvTitle: TextView
    lateinit var recycler: RecyclerView
    lateinit  var mPhoneNumberAuthHelper: PhoneNumberAuthHelper
    /**
     * Set by an accepted send or the adapter's "load" status, and cleared by a send error, the
     * adapter's "ok" status or a ReChatEvent. While true, new sends are refused and the button
     * stays unselected.
     */
    var isLoading = false
    lateinit var adapter: BaseQuickAdapter<MagData, BaseViewHolder>

    /**
     * keyBoardHeight keeps the first height the keyboard listener reports and serves as the closed
     * baseline. isKeyShow records whether the latest height was above that baseline.
     */
    var isKeyShow = false
    var keyBoardHeight = 0

    //复制和分享 用到
    var shareMsgData: MagData? = null
    /**
     * Message 0 is posted 150 ms after the keyboard is seen opening. It scrolls to the last row,
     * which is the type-4 row when the list has its usual shape.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> recycler.scrollToPosition(adapter.itemCount - 1)
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReChatEvent(event: ReChatEvent) {
        // The list is rebuilt as one restored entry plus a trailing type-4 row, the same shape
        // initView creates; a reply still pending goes to its dropped row.
        event.magData.state = 0
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        isLoading = false
        adapter.addData(event.magData)
        // Hiding is posted rather than done at once, so it runs on a later pass of the main loop.
        null_view.post {
            null_view.setVisibility(View.GONE)
        }
        adapter.addData(MagData("", "", 4))
    }

    override fun onDestroy() {
        // Unregistering here stops EventBus from delivering ReChatEvent or LoginEvent to a
        // destroyed screen whose views are gone.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        // The keyboard is closed whenever the screen leaves the foreground.
        hideSoftInput(this,edit)
        super.onPause()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // a repeated register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    companion object {
        private val POSITION = "Chat2Activity"
        /**
         * The question and answer extras are read back in initView to seed the first list entry.
         */
        fun openMain(context: Context, question: String, answer:String) {
            val localIntent = Intent(context, Chat2Activity::class.java)
            localIntent.putExtra("question", question)
            localIntent.putExtra("answer", answer)

            // NEW_TASK lets callers start this screen from a context that is not an Activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(localIntent)
        }
    }

    private fun initView() {
        val question = intent.getStringExtra("question")
        val answer = intent.getStringExtra("answer")

        InitUtiol.init()
        //复制和分享
        val shareDialog = ShareDialog(this, object : OnShareClickListener {
            // Shared text is the question, a colon, a newline and the answer. weixin passes 1 and
            // pengyou passes 0 to shareText. The !! depends on the adapter's share callback having
            // set shareMsgData before the dialog opens.
            override fun weixin() {
                WXShare.getInstance(this@Chat2Activity)
                        .shareText(1, shareMsgData!!.question + ":\n" + shareMsgData!!.answer)
            }

            override fun pengyou() {
                WXShare.getInstance(this@Chat2Activity)
                        .shareText(0, shareMsgData!!.question + ":\n" + shareMsgData!!.answer)
            }

            override fun copy() {
                StringUtils.setCopy(shareMsgData!!.question + ":\n" + shareMsgData!!.answer, this@Chat2Activity)
            }
        })
        //初始化吐司
        ToastUtils.init(MainToken.application)
        //设置调试模式
        ToastUtils.setDebugMode(L.LOG_ENABLE)
        findViewById<View>(R.id.ivBack).setOnClickListener { view -> finish() }

        null_view = findViewById<RelativeLayout>(R.id.null_view)
        recycler = findViewById(R.id.recycler)
        edit = findViewById(R.id.edit)
        btn = findViewById(R.id.btn)
        tvTitle = findViewById(R.id.tvTitle)
        null_view.visibility = View.GONE
        null_view.setOnClickListener { view -> hideSoftInput(this@Chat2Activity, edit) }

        // 注册一个监听器
        KeyBoardListenerHelper(this).setOnKeyBoardChangeListener(object : KeyBoardListenerHelper.OnKeyBoardChangeListener {

            override fun OnKeyBoardChange(isShow: Boolean, height: Int) {
                // Only the first reported height is kept as the baseline.
                if (keyBoardHeight == 0) {
                    keyBoardHeight = height;
                }
                // This reduces to "was closed and is now above the baseline". For example, with a
                // baseline of 100, a report of 900 schedules the scroll and sets isKeyShow. A
                // later 900 does nothing, and a 100 resets isKeyShow to false.
                if (!isKeyShow && isKeyShow != height > keyBoardHeight) {
                    handler.sendEmptyMessageDelayed(0, 150)
                }

                isKeyShow = height > keyBoardHeight

            }
        })

        var manager = LinearLayoutManager(this@Chat2Activity)
        recycler.layoutManager = manager

        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }


            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 != null) {
                    // The button looks active only for 2 to 50 characters while nothing is
                    // loading. The length here is untrimmed; the click handler re-checks the
                    // trimmed text.
                    if (!isLoading) btn.isSelected = p0.length >= 2 && p0.length <= 50 else
                        btn.isSelected = false
                } else {
                    btn.isSelected = false
                }

            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // First callback puts the given text in the input box and moves the cursor to its end.
        adapter = AdapterUtil.getChatAdapter(this, ValueCallback { string ->
            edit.setText(string)
            edit.setSelection(string.length)

        }, ValueCallback { magData ->
            shareMsgData = magData
            // Sets shareMsgData just before showing the dialog; the dialog's listeners read it.
            shareDialog.show()
        }, ValueCallback {
            // "load" and "ok" switch the overlay and loading flag. Any other string leaves both
            // unchanged but still refreshes the button and scrolls.
            if (it == "load") {
                null_view.setVisibility(View.VISIBLE)
                isLoading = true
            } else if (it == "ok") {
                null_view.setVisibility(View.GONE)
                isLoading = false
            }
            // Posted so the button state is computed from the input text after pending UI work
            // runs.
            if (!isLoading) edit.post {
                val st = edit.text.toString()

                btn.isSelected = st.length >= 2 && st.length <= 50

            }
            recycler.scrollToPosition(adapter.itemCount)
            recycler.scrollBy(0, 150)
        })

        recycler.adapter = adapter
        // Logged-out users get the login dialog instead of LogActivity.
        findViewById<View>(R.id.btn_log).setOnClickListener { view ->
            if (!MainToken.login) {
                LoginDialog(this@Chat2Activity).show()
                return@setOnClickListener
            }
            LogActivity.openMain(this@Chat2Activity, 1)

        }
        // Checks run in order: login, then loading, then the trimmed 2 to 50 range. A logged-out
        // user sees the login dialog even with empty input.
        btn.setOnClickListener { v ->
            val strEdit = edit.text.toString()
            if (!MainToken.login) {
                LoginDialog(this@Chat2Activity).show()
                return@setOnClickListener
            }
            if (isLoading) {
                ToastUtils.show("正在处理中...")
                return@setOnClickListener
            }
            if (strEdit.trim().length < 2 || strEdit.trim().length > 50) {
                ToastUtils.show("请输入2～50内的问题")
                return@setOnClickListener
            }
            // The overlay is shown only once the send is accepted.
            null_view.setVisibility(View.VISIBLE)
            edit.setText("")
            // Inserting at itemCount - 1 keeps the type-4 row last; appending would put the
            // question after it.
            val sent = MagData(strEdit, "", 1)
            adapter.addData(adapter.itemCount - 1, sent)
            isLoading = true
            recycler.scrollToPosition(adapter.itemCount)
            // Scrolls by a large offset after jumping, so the end of the list is brought into
            // view.
            recycler.scrollBy(0, 1500)
            CPresenter.sendMSG(strEdit, object : BaseStrView<MsgBean> {
                override fun result(bean: MsgBean) {
                    // The reply goes to the pending question itself, even if the list was rebuilt.
                    // Code 0 stores the answer with type 2; any other code shows the server
                    // message with type 3.
                    if (bean.code == 0) {
                        sent.answer = bean.data.answer
                        sent.state = 2
                    } else {
                        sent.answer = bean.message
                        sent.state = 3
                    }
                    // The whole list is refreshed because only the object is known here, not its
                    // position.
                    adapter.notifyDataSetChanged()
                    recycler.scrollToPosition(adapter.itemCount)
                }

                // On error the loading flag is cleared here and the button is re-enabled by the same
                // 2 to 50 range.
                override fun error(msg: String) {
                    null_view.setVisibility(View.GONE)
                    isLoading = false
                    edit.post {
                        val st = edit.text.toString()
                        btn.isSelected = st.length >= 2 && st.length <= 50

                    }
                    // An error puts its message in the question's answer and resets state to 0.
                    sent.answer = msg
                    sent.state = 0
                    adapter.notifyDataSetChanged()
                    recycler.scrollToPosition(adapter.itemCount)
                }
            })
        }
        // Only an empty adapter is seeded, giving the intent's pair followed by the trailing
        // type-4 row.
        if (adapter.itemCount == 0) {
            adapter.addData(MagData(question, answer))
            adapter.addData(MagData("", "", 4))
        }
        // Waits one second off the main thread, then shows the login dialog on the UI thread if
        // the user is still not logged in and the screen is still open.
        Thread {
            Thread.sleep(1000)
            runOnUiThread {
                if (!MainToken.login && !isFinishing && !isDestroyed)
                    LoginDialog(this@Chat2Activity).show()
            }
        }.start()

    }
    /**
     * 显示输入法
     */
    fun showSoftInput(context: Context, view: View?) {
        // SHOW_FORCED asks the input method to open even though the user did not request it
        // directly.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // A LoginEvent of type 0 closes this screen; every other type is ignored.
        if (event.type == 0) finish()

    }

}
