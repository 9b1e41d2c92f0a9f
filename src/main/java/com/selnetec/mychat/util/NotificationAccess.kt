package com.selnetec.mychat.util

import android.app.Activity
import android.content.Intent
import android.provider.Settings

object NotificationAccess {
    /**
     * Opens the system's notification settings page of this app.
     */
    fun openNotificationSettingsForApp(activity: Activity) {
        // This action needs API 26 or later. Older systems have no screen that handles it.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        activity.startActivity(intent)
    }
}
