/*
 * The ads through GameActivity's own setup: the cold-start splash in SplashAdFragment over
 * splashContainer (shown, tapped for the reward, closed: ad cleared, fragment removed); banner,
 * dialogue, interstitial and reward in their views, with the show's "pr", reward and close reaching
 * the game; ZmAd's branches for a cleared Ad (result ignored) and a failed request (500001).
 */
package com.melrovio.ad

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melrovio.app.GameActivity
import com.melrovio.app.SplashAdFragment
import com.melrovio.zm.ZmAd
import com.zm.game.qmck.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * Runs ads through GameActivity instances built by Robolectric and reads the results from the
 * "Cocos2dxJS" log, where each call into the game appears as a cc.game.emit(...) line. An ad is
 * shown as a TextView reading "AD", and clicking it stands for a tap on the ad. Every started
 * controller is kept so that tearDown can pause, stop and destroy it, and no activity stays alive
 * into the next test.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val started = mutableListOf<ActivityController<GameActivity>>()

    private fun start() = Robolectric.buildActivity(GameActivity::class.java).also { started += it }.setup().get()
    /**
     * Each idle moves the main looper's clock 300 ms forward and runs whatever falls due by then.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    private fun game() = ShadowLog.getLogsForTag("Cocos2dxJS").map { it.msg }
    /**
     * The arguments are joined with ", " and must match exactly, quotes included: "\"ad:show\"",
     * "\"in_lengqi_kaiping\"", "\"0\"" looks for cc.game.emit("ad:show", "in_lengqi_kaiping",
     * "0").
     */
    private fun emitted(vararg args: String) = "cc.game.emit(${args.joinToString(", ")})" in game()
    private fun placeholders(view: ViewGroup) =
        (0 until view.childCount).map(view::getChildAt).filter { it is TextView && it.text == "AD" }

    @After
    fun tearDown() = started.forEach { it.pause().stop().destroy() }

    @Test
    fun coldStartSplashShowsOverSplashContainerAndClosesOnTap() {
        val game = start()
        val fragment = game.supportFragmentManager.findFragmentById(R.id.splashContainer)
        assertTrue(fragment is SplashAdFragment)
        idle()
        // On a cold start the last show argument is "0"; it is "1" once the configs are preloaded,
        // as in the next test. The log is passed as the message so a failure shows it.
        assertTrue(game().toString(), emitted("\"ad:show\"", "\"in_lengqi_kaiping\"", "\"0\""))
        placeholders(fragment!!.requireView().findViewById(R.id.container)).single().performClick()
        idle()
        assertTrue(emitted("\"ad:reward\"", "\"in_lengqi_kaiping\""))
        assertTrue(emitted("\"ad:hide\"", "\"in_lengqi_kaiping\""))
        // After the tap, the splash's ad is null and the fragment is gone from splashContainer.
        assertNull(AdManager.splash.ad)
        assertNull(game.supportFragmentManager.findFragmentById(R.id.splashContainer))
    }

    @Test
    fun eachGameAdShowsInItsViewAndReportsRewardAndClose() {
        start()
        idle()
        // The second start finds the positions' configs preloaded, as after the launch: "pr" is "1".
        ZmAd.preload()
        ShadowLog.clear()
        val game = start()
        idle()
        val views = listOf(R.id.bannerFrameAd, R.id.frameAd, R.id.adLayer).map { game.findViewById<ViewGroup>(it) }
        // bannerFrameAd and frameAd hold one ad each and adLayer holds two, which covers the four
        // positions.
        assertEquals(listOf(1, 1, 2), views.map { placeholders(it).size })
        val positions = listOf("in_banner_hengfu", "in_dialog_chaping", "in_chaping", "in_jili_shipin")
        positions.forEach { assertTrue(game().toString(), emitted("\"ad:show\"", "\"$it\"", "\"1\"")) }
        views.flatMap { placeholders(it) }.forEach(View::performClick)
        idle()
        positions.forEach {
            assertTrue(emitted("\"ad:reward\"", "\"$it\""))
            assertTrue(emitted("\"ad:hide\"", "\"$it\""))
        }
        // Once every ad has been clicked, each position reports reward and hide, and every ad view
        // is removed.
        assertEquals(listOf(0, 0, 0), views.map { placeholders(it).size })
    }

    @Test
    fun zmAdIgnoresClearedAdsAndReportsFailedRequests() {
        val game = start()
        idle()
        ShadowLog.clear()
        for (type in listOf(AdType.BANNER, AdType.SPLASH)) {
            // This ad is hidden before it is requested, so ZmAd.ad must not load or show it.
            val cleared = Ad("in_cleared_$type", type)
            cleared.view = game.findViewById(R.id.frameAd)
            cleared.hide()
            ZmAd.ad(cleared)
            // The empty position makes the request fail: an error event with the empty id and
            // 500001 is emitted, and the ad ends up cleared.
            val failed = Ad("", type)
            failed.view = game.findViewById(R.id.bannerFrameAd)
            ZmAd.ad(failed)
            idle()
            // Neither ad produces a load or show event, for the banner type and for the splash
            // type alike.
            assertTrue(game().toString(), game().none { it.contains("ad:load") || it.contains("ad:show") })
            assertTrue(emitted("\"ad:error\"", "\"\"", "500001"))
            assertTrue(failed.cleared)
            ShadowLog.clear()
        }
    }
}
