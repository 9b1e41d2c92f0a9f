/*
 * Fills shared MainToken fields and starts OkGo when the process starts. It also keeps a list of
 * open activities, newest first, which removeAllActivity finishes in one pass.
 */
package com.selnetec.mychat

import android.app.Activity
import android.app.Application
import com.selnetec.mychat.util.InitUtiol
import com.selnetec.mychat.util.MainToken
import com.lzy.okgo.OkGo

class App: Application() {

    override fun onCreate() {
        super.onCreate()
        MainToken.application = this
        MainToken.appName = getString(R.string.app_name)
        OkGo.init(this)
        mlist.clear()
        // The !! throws if agree is null, and InitUtiol.init runs only when it is true.
        if (MainToken.agree!!) {
            InitUtiol.init()
        }

    }

    companion object {
        var mlist = ArrayList<Activity>()

        fun addActivity(activity: Activity) {
            if (mlist.contains(activity)) {
                return
            } else {
                mlist.add(0, activity)
            }
        }


        fun removeAllActivity() {
            for (activity in mlist) {
                activity.finish()
            }
        }
    }
}
