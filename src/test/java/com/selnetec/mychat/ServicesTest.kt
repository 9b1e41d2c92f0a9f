/*
 * Robolectric tests for the OPPO push service's message logging and for the update setup that
 * InitUtiol.init registers. oppoPush passes a DataMessage to processMessage and checks that
 * exactly one JPush log line carries every field. updateParsing reads XUpdate's registered http
 * service and parser by reflection, then feeds the parser three JSON answers: a newer tag, the
 * current tag and a refusal. For each it checks the resulting entity and the raw JSON kept in
 * MainToken.verData.
 */
package com.selnetec.mychat

import com.heytap.msp.push.mode.DataMessage
import com.selnetec.mychat.http.OKHttpUpdateHttpService
import com.selnetec.mychat.util.CustomUpdateParser
import com.selnetec.mychat.util.InitUtiol
import com.selnetec.mychat.util.MainToken
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdateParser
import com.zendeza.service.MyOPPOPushService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** OPPO push messages and update parsing. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    @Before
    fun setUp() {
        TestEnv.server
    }

    @Test
    fun oppoPush() {
        val service = Robolectric.buildService(MyOPPOPushService::class.java).create().get()
        val message = DataMessage().apply {
            messageID = "m-17"; taskID = "t-3"; title = "新功能"; content = "AI诗人上线了"; description = "点击查看"
        }
        service.processMessage(RuntimeEnvironment.getApplication(), message)
        // single() also fails if the service logged more than one JPush line.
        val logged = ShadowLog.getLogsForTag("JPush").single().msg
        for (part in listOf("m-17", "t-3", "新功能", "AI诗人上线了", "点击查看")) assertTrue(logged, logged.contains(part))
    }

    private fun registered(field: String): Any? =
        XUpdate::class.java.getDeclaredField(field).apply { isAccessible = true }.get(XUpdate.get())

    @Test
    fun updateParsing() {
        InitUtiol.init()
        // After init, the app's version code is 100, the baseline the tags below are compared
        // against.
        assertEquals("100", MainToken.versionCode)
        assertTrue(registered("httpService") is OKHttpUpdateHttpService)
        val parser = registered("updateParser") as IUpdateParser
        assertTrue(parser is CustomUpdateParser && parser.isAsyncParser)
        // The parser hands its result to a callback. This helper returns it directly, which
        // assumes the callback has run before parseJson returns.
        fun parse(json: String): UpdateEntity? {
            var result: UpdateEntity? = null
            parser.parseJson(json) { result = it }
            return result
        }
        fun update(tag: Int, force: String) = "{\"code\":0,\"msg\":\"\",\"data\":{\"tag\":$tag,\"version\":\"1.0.1\"," +
            "\"description\":\"修复问题\",\"path\":\"http://127.0.0.1/app.apk\",\"file_size\":\"2048000\"," +
            "\"file_md5\":\"abc123\",\"is_force\":\"$force\"}}"

        // Tag 101 is above 100 and is_force is 1, so there is an update that is forced and cannot
        // be ignored.
        val json = update(101, "1")
        val entity = parse(json)!!
        assertTrue(entity.isHasUpdate)
        assertTrue(entity.isForce)
        assertFalse(entity.isIgnorable)
        assertEquals(101, entity.versionCode)
        assertEquals("1.0.1", entity.versionName)
        assertEquals("http://127.0.0.1/app.apk", entity.downloadUrl)
        // The file_size 2048000 becomes 2000, which is 2048000 / 1024.
        assertEquals(2000L, entity.size)
        assertEquals(json, MainToken.verData)

        // Tag 100 equals the current code: no update, ignorable and not forced.
        val same = parse(update(100, "0"))!!
        assertFalse(same.isHasUpdate)
        assertTrue(same.isIgnorable && !same.isForce)

        val refused = "{\"code\":1,\"msg\":\"暂无更新\"}"
        // A nonzero code gives no entity, yet the raw answer still replaces MainToken.verData.
        assertNull(parse(refused))
        assertEquals(refused, MainToken.verData)
    }
}
