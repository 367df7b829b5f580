/*
 * GameActivity as the launcher starts it: the layers, then the loading step starts the
 * engine (its view in gameLayer) or, under review, opens QmckMainActivity and finishes (a non-release
 * build skips the loading screen: the signer check fails); no game event before onEnter, then key,
 * "qid", "risk" and "announce" events, and back's key-up closing the screen; the announcement
 * notification and its tap through a second, non-root GameActivity that finishes, or through
 * onNewIntent when the game is on top; onEnterMain's launch_time report; NotificationReceiver
 * opening the game.
 */
package com.melrovio.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import com.bravavik.android.activitytrack.GameActivityHolder
import com.king.qmck.ui.QmckMainActivity
import com.melrovio.waitUntil
import com.zm.game.qmck.R
import com.zm.sdk.launcher.events.EventCenter
import org.cocos2dx.lib.Cocos2dxGLSurfaceView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import reporting.ReportingServer
import java.time.Duration

/**
 * Builds GameActivity instances through Robolectric, sets whether each one is its task's root, and
 * keeps their controllers so tearDown can close them and clear the two system properties that
 * tests set for review mode and the reporting address. Results are read from logs: game() returns
 * "Cocos2dxJS" lines without ad events, so only non-ad emits are compared, and log() returns the
 * "qmck" lines. Timing depends on idle moving the main looper's clock; the launch-time test also
 * waits in real time for the reporting server's request.
 */
@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val started = mutableListOf<ActivityController<GameActivity>>()

    private fun start(intent: Intent? = null, root: Boolean = true): GameActivity {
        val controller = Robolectric.buildActivity(GameActivity::class.java, intent)
        // The task-root flag is set before setup, so the activity already sees it while it is
        // created; false stands for a second activity opened on top of the game.
        shadowOf(controller.get()).setIsTaskRoot(root)
        started += controller
        return controller.setup().get()
    }

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun game() = ShadowLog.getLogsForTag("Cocos2dxJS").map { it.msg }.filterNot { it.contains("\"ad:") }
    private fun log() = ShadowLog.getLogsForTag("qmck").map { it.msg }

    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() }
        System.clearProperty("qmck.reviewing")
        System.clearProperty("qmck.reporting.url")
    }

    @Test
    fun startLaysOutLayersThenLoadingStepStartsTheEngine() {
        val game = start()
        // Right after setup the splash layer is shown, the logo is invisible and the engine has no
        // view yet; the 300 ms idle runs the loading step, which adds the engine view.
        assertTrue(game.splashLayer.isShown)
        assertEquals(View.INVISIBLE, game.antiaddictionlogo.visibility)
        assertEquals(0, game.gameLayer.childCount)
        idle()
        assertTrue(game.gameLayer.getChildAt(0) is Cocos2dxGLSurfaceView)
        assertTrue("trace - online" in log())
        assertTrue(!game.isFinishing && shadowOf(app).nextStartedActivity == null)
    }

    @Test
    fun underReviewTheLoadingStepOpensTheReviewApp() {
        // The property is set before start so that the loading step reads it.
        System.setProperty("qmck.reviewing", "true")
        val game = start()
        idle()
        assertEquals(QmckMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(game.isFinishing)
        // Under review neither a LoadingFragment nor an engine view is left behind.
        assertTrue(game.supportFragmentManager.fragments.none { it is LoadingFragment })
        assertEquals(0, game.gameLayer.childCount)
    }

    @Test
    fun nothingReachesTheGameBeforeOnEnter() {
        val game = start()
        idle()
        // tell sends back key down and up, a channel update, a risk value and an announcement,
        // then idles; the first round, before onEnter, must reach the game with nothing.
        fun tell() {
            game.onKeyDown(4, KeyEvent(KeyEvent.ACTION_DOWN, 4))
            game.onKeyUp(4, KeyEvent(KeyEvent.ACTION_UP, 4))
            EventCenter.notifyUpdateChannel("a", "b")
            EventCenter.notifyRValueChanged(0.5f)
            game.onAnnounce()
            idle()
        }
        tell()
        assertEquals(emptyList<String>(), game())
        assertTrue(game.splashLayer.isShown)
        game.onEnter()
        assertEquals(View.GONE, game.splashLayer.visibility)
        tell()
        // After onEnter each signal reaches the game in this order, with the key code 4, the
        // channel's second argument "b", and 0 for risk and announce.
        assertEquals(listOf("keydown:4\", 4", "keyup:4\", 4", "qid\", 0, \"b\"", "risk\", 0", "announce\", 0")
            .map { "cc.game.emit(\"$it)" }, game())
        // "trace - savegame" is logged twice over the two rounds.
        assertEquals(2, log().count { it == "trace - savegame" })

        // Releasing back gets the base key-up handling, which closes the screen.
        game.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, 4))
        // This key-up goes through dispatchKeyEvent and finishes the activity.
        game.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, 4))
        assertTrue(game.isFinishing)
    }

    @Test
    fun announcementTapReachesTheGameThroughASecondActivity() {
        val game = start()
        idle()
        game.onEnter()
        game.announce()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The announcement is notification id 1 and is flagged as ongoing.
        val notification = shadowOf(manager).getNotification(1)
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(app.getString(R.string.notification_1), shadowOf(notification).contentText)

        // Sending the content intent records a start with the action "announcement"; a second,
        // non-root GameActivity built from it finishes, while the first one keeps running.
        notification.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals("announcement", tap.action)
        val second = start(tap, root = false)
        assertTrue(second.isFinishing && !game.isFinishing)
        idle()
        // The holder still points to the first game, and the announce emit reaches that one.
        assertTrue(GameActivityHolder.getActivity() === game)
        assertEquals(listOf("cc.game.emit(\"announce\", 0)"), game())
        assertTrue("trace - savegame" in log())

        // With the game on top of its task, the tap comes to it through onNewIntent.
        started[0].newIntent(tap)
        // newIntent hands the same tap to the first activity through onNewIntent, which makes a
        // second announce emit.
        idle()
        assertEquals(2, game().count { it == "cc.game.emit(\"announce\", 0)" })
    }

    @Test
    fun onEnterMainReportsTheLaunchTime() {
        // Port 0 lets the server take any free port; its address is put in the property before the
        // activity starts.
        val server = ReportingServer.start(0)
        System.setProperty("qmck.reporting.url", server.baseUrl())
        try {
            val game = start()
            game.onEnterMain()
            idle(400)
            // At 400 ms nothing starting with onEnterMain is logged yet; by 600 ms the launch line
            // is there, so the report happens after a delay of more than 400 ms and at most 600
            // ms.
            assertTrue(log().none { it.startsWith("onEnterMain") })
            idle(200)
            assertTrue(log().any { it.startsWith("onEnterMain - launch took") })
            // The report is sent from another thread, so waitUntil polls for up to 5000 ms; its
            // form field v0 must hold a non-negative number.
            waitUntil { server.actions().any { it.path.endsWith("/launch_time") } }
            val report = server.actions().first { it.path.endsWith("/launch_time") }
            assertTrue(report.form["v0"]!!.toLong() >= 0)
        } finally {
            server.stop()
        }
    }

    @Test
    fun anyBroadcastOpensTheGame() {
        // A broadcast with any action sent to NotificationReceiver starts GameActivity.
        app.sendBroadcast(Intent("any").setClass(app, NotificationReceiver::class.java))
        idle()
        assertEquals(GameActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
