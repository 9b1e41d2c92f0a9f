package com.selnetec.mychat

import android.os.Looper
import com.selnetec.mychat.util.MainToken
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.ChatServer
import java.net.HttpURLConnection
import java.net.URL

/** Shared test helpers: the stand-in chat server on loopback, bounded waits on the main looper, a logged-in user. */
object TestEnv {
    /** Started once per JVM, before anything touches HttpAPI, which reads mychat.host when first loaded. */
    val server: ChatServer
        get() = started ?: ChatServer.start(0).also { started = it; System.setProperty("mychat.host", it.baseUrl()) }
    private var started: ChatServer? = null

    /** Starts the server again on the same [port] after a test stopped it. */
    fun restart(port: Int) {
        // Reuse the old port: HttpAPI already read mychat.host, and this does not set it again.
        started = ChatServer.start(port)
    }

    /** Idles the paused main looper until [cond] holds; replies arrive on OkHttp's threads and are posted to it. */
    fun waitFor(what: String, timeoutMs: Long = 15000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            // The deadline is checked after cond, so a cond that already holds passes even when
            // late.
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun post(path: String, body: String, token: String = ""): String {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        // The default empty token matches no user, so paths that need one answer code 401.
        c.setRequestProperty("Authorization", token)
        c.outputStream.use { it.write(body.toByteArray()) }
        // HttpURLConnection throws here on status 400 or above, such as the server's 404 for an
        // unknown path.
        return c.inputStream.bufferedReader().readText()
    }

    /** Logs a new phone user in on the server and stores the token as the app does; returns the token. */
    fun login(phone: String = "138" + (10000000..99999999).random()): String {
        server
        post("/api/getPhoneCode", "{\"phone\":\"$phone\"}")
        // The code is read from the server's inbox, as the phone would show it.
        val answer = post("/api/getPhoneCodeLogin", "{\"phone\":\"$phone\",\"code\":\"${ChatServer.smsCode(phone)}\"}")
        val token = Regex("\"token\":\"([^\"]+)\"").find(answer)!!.groupValues[1]
        MainToken.token = token
        return token
    }

    /** True once no thread but this one runs the app's own code. */
    fun appThreadsEnded() = Thread.getAllStackTraces().none { (thread, frames) ->
        thread != Thread.currentThread() && frames.any { it.className.startsWith("com.selnetec.mychat.") }
    }

    /**
     * Activities register with EventBus and some never unregister: drop this test's ones so later tests don't reach them.
     * The app's own threads (typing out, delayed dialogs) are let finish first, so none posts into the next test.
     */
    fun unregisterAll() {
        waitFor("the app's threads to end", 30000) { appThreadsEnded() }
        for (activity in App.mlist) {
            if (EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().unregister(activity)
        }
    }
}
