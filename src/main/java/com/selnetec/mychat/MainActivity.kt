/*
 * Hosts two tabs over one content container. A tab click, limited to one every 500 ms, goes to
 * selectedFragment, which in one transaction hides every added fragment, adds or shows the chosen
 * one, marks its tab and sets the status bar. The fragments are kept in fields and looked up by
 * tag in onCreate. Back is taken over: a first press shows a toast, and a second within two
 * seconds finishes all tracked activities and ends the process.
 */
package com.selnetec.mychat

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.selnetec.mychat.activity.GradeActivity
import com.selnetec.mychat.dialog.LoginDialog
import com.selnetec.mychat.fragment.HomeFragment
import com.selnetec.mychat.fragment.MyFragment
import com.selnetec.mychat.util.L
import com.hjq.toast.ToastUtils
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX

class MainActivity : AppCompatActivity() {
    lateinit var btn_add: LinearLayout
    lateinit var tab1: LinearLayout
    lateinit var tab2: LinearLayout

    private var loginDialog: LoginDialog? = null

    /**
     * Last position passed to selectedFragment: 0 for home, 1 for the second tab.
     */
    var option = 0
    var homeFragment: HomeFragment? = null
    var myFragment: MyFragment? = null

    /**
     * Time of the last accepted tab click; clicks within 500 ms of it are ignored.
     */
    var lastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        btn_add = findViewById(R.id.btn_add)
        tab1 = findViewById(R.id.tab1)
        // tab2 is the view with id tab5, the same id onClick maps to position 1.
        tab2 = findViewById(R.id.tab5)
        // After a recreation the fragment manager has restored both fragments: they are used
        // again, not added twice.
        homeFragment = supportFragmentManager.findFragmentByTag("home") as HomeFragment?
        myFragment = supportFragmentManager.findFragmentByTag("my") as MyFragment?

        selectedFragment(0)
        btn_add.setOnClickListener {
            startActivity(Intent(this, GradeActivity::class.java))
        }
    }


    fun onClick(v: View) {
        // Example: with clicks at 1000 and 1300 ms, the second is dropped because 300 is not above
        // 500.
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis()
            when (v.id) {
                R.id.tab1 -> {
                    selectedFragment(0)
                }
                R.id.tab5 -> {
                    selectedFragment(1)
                }
            }
        }
    }

    /**
     * Each fragment is created and added once, then only shown or hidden, so its state survives
     * tab switches and, through its tag, a recreation.
     */
    fun selectedFragment(position: Int) {
        L.e("MainActivity", "option ==  " + position)
        option = position
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding both first leaves only the fragment shown or added below visible after the
        // commit.
        hideFragment(transaction)
        when (position) {
            0 -> {
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    transaction.add(R.id.content, homeFragment!!, "home")
                } else {
                    transaction.show(homeFragment!!)
                }
                tabSelected(tab1)
                UltimateBarX.statusBar(this).transparent().fitWindow(false).light(true).apply()
            }
            // Case 1 commits and returns on its own; if anything throws, the error is logged and
            // the commit at the end still runs.
            1 -> try {
                if (myFragment == null) {
                    myFragment = MyFragment()
                    transaction.add(R.id.content, myFragment!!, "my")
                } else {
                    transaction.show(myFragment!!)
                }
                transaction.commitAllowingStateLoss()
                tabSelected(tab2)
                UltimateBarX.statusBar(this).transparent().fitWindow(false).light(true).apply()
                return
            } catch (e: Exception) {
                L.e("onUserInfoEvent", "Exception  == " + e)
            }
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the risk of it being lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun tabSelected(tab: ViewGroup?) {
        tab1.setSelected(false)
        tab2.setSelected(false)
        // The !! throws on a null tab; both callers pass tab1 or tab2.
        tab!!.setSelected(true)
    }

    fun hideFragment(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (myFragment != null) {
            transaction.hide(myFragment!!)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Time of the last back press that showed the exit toast.
     */
    private var time: Long = 0

    fun exit() {
        // Example: with presses at 0 and 1500 ms, the second falls within 2000 ms, so all
        // activities are finished and the process exits; a second press at 2500 ms would show the
        // toast again.
        if (System.currentTimeMillis() - time > 2000) {
            time = System.currentTimeMillis()
            ToastUtils.show("再点击一次退出应用程序")
        } else {
            App.removeAllActivity()
            System.exit(0)
        }
    }
}
