/*
 * Settings screen with a cache-size label that clears the cache when tapped, a notification
 * indicator, an account-cancel entry, links to two web pages, and a button that switches between
 * login and logout. The activity subscribes to EventBus in onCreate and unsubscribes in onDestroy.
 * Every LoginEvent, handled on the main thread, re-runs initview, so the account button follows
 * the current login state. onResume re-reads the system notification setting into
 * MainToken.isPush, which updates the indicator after the user returns from system settings.
 */
package com.selnetec.mychat.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.selnetec.mychat.R
import com.selnetec.mychat.dialog.LoginDialog
import com.selnetec.mychat.dialog.TipDialog
import com.selnetec.mychat.eventbus.LoginEvent
import com.selnetec.mychat.http.HttpAPI
import com.selnetec.mychat.util.CacheManager
import com.selnetec.mychat.util.Dialogutils
import com.selnetec.mychat.util.L
import com.selnetec.mychat.util.MainToken
import com.selnetec.mychat.util.NotificationAccess
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SetActivity : BaseActivity() {
    lateinit var ivBack : ImageView
    lateinit var tvTitle : TextView
    lateinit var tv_cache : TextView
    lateinit var tv_accout : TextView
    lateinit var tv_logout : TextView
    lateinit var iv_msg : ImageView
    lateinit var re_msg : RelativeLayout
    var loginDialog: Dialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set)
        // Sets only the status bar: white, with light-mode icons, and the content fitted below it.
        UltimateBarX.statusBarOnly(this).fitWindow(true).color(Color.WHITE).light(true).apply()
        iv_msg = findViewById(R.id.iv_msg)
        re_msg = findViewById(R.id.re_msg)
        EventBus.getDefault().register(this)
        ivBack = findViewById(R.id.ivBack)
        tvTitle = findViewById(R.id.tvTitle)
        tv_cache = findViewById(R.id.tv_cache)
        tv_accout = findViewById(R.id.tv_accout)
        tv_logout = findViewById(R.id.tv_logout)
        ivBack.setOnClickListener {
            finish()
        }
        tvTitle.text = "设置"

        loginDialog = LoginDialog(this@SetActivity)

        // The label is built from fixed text followed by the size string CacheManager returns.
        var cacheSize = CacheManager.getTotalCacheSize(this)

        tv_cache.text = "清理缓存"+cacheSize
        tv_cache.setOnClickListener {
            // The cache is cleared first and then measured again, so the label shows the size left
            // after clearing.
            CacheManager.clearAllCache(this)

            var cacheSize = CacheManager.getTotalCacheSize(this)
            tv_cache.text = "清理缓存"+cacheSize
        }
        // This starting value comes from the stored flag; onResume replaces it with the live
        // system value each time the screen becomes visible.
        iv_msg.isSelected = MainToken.isPush
        re_msg.setOnClickListener {
            // Only opens the system settings page; any change is picked up in onResume.
            NotificationAccess.openNotificationSettingsForApp(this@SetActivity)
        }
        // A logged-in user goes to CancelActivity; otherwise the shared login dialog is shown.
        findViewById<View>(R.id.tv_zhuxiao).setOnClickListener {
            if(MainToken.login){
                startActivity(Intent(this,CancelActivity::class.java))
            }else{
                // The login dialog is created before these listeners exist, so the non-null
                // assertion holds for as long as the activity lives.
                loginDialog!!.show()
            }

        }

        findViewById<View>(R.id.tv_xieyi).setOnClickListener {
            WebActivity.openMain(this, "用户协议", HttpAPI.YONGHU)
        }
        findViewById<View>(R.id.tv_zhengce).setOnClickListener {
           WebActivity.openMain(this, "隐私政策", HttpAPI.YINSI)
        }
        initview()

    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    /**
     * Called from onCreate and from every LoginEvent; each call sets the button text again and
     * replaces its click listener, so repeated calls do not stack listeners.
     */
    fun initview(){


        if(!MainToken.login){
            tv_logout.text = "登录注册"
        }else{
            tv_logout.text = "退出登录"
        }
        tv_logout.setOnClickListener {
            if(!MainToken.login){
                // A new LoginDialog is created on each tap; this is separate from the loginDialog
                // field.
                LoginDialog(this).show()
            }else {
                var logoutDialog = TipDialog(this)
                // Title and message are set after the dialog is shown, and the confirm action is
                // attached last.
                logoutDialog.show()
                logoutDialog.setTitle("提示")
                logoutDialog.setContext("确定要退出吗")
                logoutDialog.setGoClick {
                    logoutDialog.dismiss()
                    // Login state is cleared before LoginEvent(0) is posted. This activity is
                    // still registered at that point, so its own onLoginEvent also runs before
                    // finish.
                    MainToken.logout()
                    EventBus.getDefault().post(LoginEvent(0));
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so turning notifications on or off in system settings shows up
        // here.
        MainToken.isPush = NotificationManagerCompat.from(this@SetActivity).areNotificationsEnabled()

        iv_msg.isSelected = MainToken.isPush
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onLoginEvent(event: LoginEvent) {
        L.e("ssssss", "LoginEvent == " + event.type)
        initview()
    }
}
