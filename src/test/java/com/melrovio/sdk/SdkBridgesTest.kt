/*
 * SDK bridges the game calls, from the call to the script the game receives (the
 * Cocos2d-x stand-in's "Cocos2dxJS" log), with a GameActivity started as the app does (review off):
 * Alipay login through the real AuthTask, Antian inactive and active, Bugly's set-up, WeChat absent,
 * an auth response arriving through WXEntryActivity, sharing an image that can't be read, YSDK's skipped guest login, a reported login
 * and the anti-addiction notice; and the JSON helpers' empty and malformed inputs.
 */
package com.melrovio.sdk

import android.os.Bundle
import android.os.Looper
import com.bravavik.android.json.JsonUtils
import com.bravavik.android.util.MapUtils
import com.melrovio.app.GameActivity
import com.melrovio.waitUntil
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.ysdk.module.user.UserLoginRet
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import reporting.ReportingServer

@RunWith(RobolectricTestRunner::class)
class SdkBridgesTest {
    private lateinit var server: ReportingServer
    private lateinit var game: ActivityController<GameActivity>

    private fun scripts() = ShadowLog.getLogsForTag("Cocos2dxJS").map { it.msg }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun emitted(name: String) = scripts().filter { it.startsWith("cc.game.emit(\"$name\"") }
    private fun json(script: String) = JSONObject(script.substringAfter(", ").dropLast(1))

    @Before
    fun startGame() {
        System.clearProperty("qmck.reviewing")
        server = ReportingServer.start(0)
        System.setProperty("qmck.reporting.url", server.baseUrl())
        game = Robolectric.buildActivity(GameActivity::class.java).setup()
        idle()
        ShadowLog.clear()
    }

    @After
    fun stop() {
        game.pause().stop().destroy()
        System.clearProperty("qmck.reporting.url")
        server.stop()
    }

    @Test
    fun alipayLoginReportsItsCode() {
        Alipay.login("u1")
        waitUntil(20_000) { emitted("alipay:login").isNotEmpty() }
        // The real AuthTask, with no Alipay app and no network (its RPC lacks org.apache.http), answers 4000.
        assertEquals(listOf("cc.game.emit(\"alipay:login\", {\"code\":4000})"), emitted("alipay:login"))
    }

    @Test
    fun antianInactiveThenActive() {
        // GameActivity's start initialized Antian; inactive is its state before that.
        Antian::class.java.getDeclaredField("active").run { isAccessible = true; setBoolean(null, false) }
        Antian.auth(3, "127.0.0.1")
        idle()
        assertEquals(listOf("cc.game.emit(\"antian:auth\", 0)"), scripts())
        Antian.initialize()
        Antian.auth(3, "127.0.0.1")
        idle()
        assertTrue(scripts()[1], scripts()[1].matches(Regex("cc\\.game\\.emit\\(\"antian:auth\", 0, \"[0-9a-f]{64}\"\\)")))
    }

    @Test
    fun buglyConfiguresUpgrades() {
        Beta.canShowUpgradeActs.clear()
        Beta.autoCheckUpgrade = true
        Bugly.initialize()
        assertTrue(GameActivity::class.java in Beta.canShowUpgradeActs)
        assertFalse(Beta.autoCheckUpgrade)
    }

    @Test
    fun wechatLogin() {
        Wx.login("s1")
        idle()
        assertEquals(listOf("cc.game.emit(\"wx:login\", -100)"), scripts())
        val resp = SendAuth.Resp().apply { errCode = 0; code = "c0de"; state = "s1" }
        val bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        val app = RuntimeEnvironment.getApplication()
        // WeChat answers through the SDK's own channel, to <package>.wxapi.WXEntryActivity.
        MMessageActV2.send(app, MMessageActV2.Args().apply { targetPkgName = app.packageName; this.bundle = bundle })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("com.zm.game.qmck.wxapi.WXEntryActivity", intent.component?.className)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        idle()
        assertTrue(entry.isFinishing)
        val login = json(emitted("wx:login")[1])
        assertEquals(listOf(0, "c0de", "s1"), listOf(login["code"], login["id"], login["session"]))
    }

    // Native graphics, as on a device: decoding a missing file gives no bitmap.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun wechatShareOfAMissingImageSendsNothing() {
        Wx.shareImage(0, "/no/such/image.png")
        idle()
        assertTrue("shareImage - scene(0) path(/no/such/image.png)" in ShadowLog.getLogsForTag("qmck").map { it.msg })
    }

    @Test
    fun ysdkLoginAndAntiAddiction() {
        Ysdk.login()
        idle()
        assertTrue("login - flag(0)" in ShadowLog.getLogsForTag("qmck").map { it.msg })
        assertTrue(emitted("ysdk:login").isEmpty())
        Ysdk.onLogin(UserLoginRet(0, "OPEN1", 1))
        Ysdk.startAntiAddiction()
        Ysdk.stopAntiAddiction()
        assertTrue(scripts().isEmpty()) // both wait for the GL thread
        idle()
        val login = json(emitted("ysdk:login").single())
        assertEquals(listOf(0, "OPEN1"), listOf(login["code"], login["id"]))
        val notice = """{\"type\":1,\"title\":\"Play time\",\"content\":\"You played for 0 minutes.\",\"url\":\"\"}"""
        assertEquals("\$antiAddiction.push(JSON.parse(\"$notice\"))", scripts()[1])
    }

    @Test
    fun jsonHelpersGiveEmptyForBadText() {
        for (bad in listOf("", "{bad", "[1]", "null")) {
            assertEquals(0, JsonUtils.parseObject(bad).length())
            assertTrue(MapUtils.toMap(bad).isEmpty())
        }
        assertTrue(MapUtils.toMap(null).isEmpty())
        assertEquals(mapOf("a" to 1, "b" to "x"), MapUtils.toMap("{\"a\":1,\"b\":\"x\"}"))
    }
}
