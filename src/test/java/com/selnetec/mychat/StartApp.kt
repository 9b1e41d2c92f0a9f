/*
 * Launches the app as a phone would and renders one screenshot. The package manager's launch
 * intent picks the activity, and idling the main looper lets posted work run. The activity's
 * window and every dialog still showing are then drawn in order onto one white bitmap, each
 * centred over a dimmed layer, while the visible texts of each window are printed.
 */
package com.selnetec.mychat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start (not part of the test run: `mvn test -Dtest=StartApp`): brings up the stand-in chat server, points the app
 * at it, launches the manifest's launcher activity in Robolectric as a phone would, writes target/start.png and prints
 * the texts shown.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        println("chat server stand-in: " + TestEnv.server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()
        // Runs work the activity posted during startup, such as dialogs shown after a delay,
        // before anything is drawn.
        shadowOf(Looper.getMainLooper()).idle()
        val width = activity.resources.displayMetrics.widthPixels
        val height = activity.resources.displayMetrics.heightPixels
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val screens = listOf(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        for ((i, root) in screens.withIndex()) {
            // AT_MOST lets a dialog measure smaller than the screen. An activity window usually
            // fills it.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            // Alpha 0x99 over black darkens everything already drawn before each dialog is laid on
            // top.
            if (i > 0) canvas.drawColor(0x99000000.toInt())
            canvas.save()
            // The qualifiers give 360dp at xhdpi, so 720 px wide. A dialog measured 600 px wide is
            // shifted right by (720 - 600) / 2 = 60.
            canvas.translate(((width - root.measuredWidth) / 2).toFloat(), ((height - root.measuredHeight) / 2).toFloat())
            root.draw(canvas)
            canvas.restore()
            printTexts(root)
        }
        val out = File("target/start.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen of ${activity.javaClass.simpleName}: ${out.absolutePath}")
    }

    private fun printTexts(view: View) {
        // A view that is not visible returns at once, so the texts of its whole subtree are
        // skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  text: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
