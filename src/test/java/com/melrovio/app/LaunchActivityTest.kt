/*
 * The launcher: LaunchActivity as the manifest starts it, on ZLauncherActivity. First
 * launch shows app_protocol; agreeing shows the loading text and runs jumpToMain (alive action at the
 * reporting stand-in, GameActivity started, launcher finishing), and a later launch goes straight
 * there; declining leaves; each link opens ProtocolActivity on its page, which navigation, back and
 * any key close; ProtocolAlertDialogue can't be cancelled and reports confirm / cancel.
 */
package com.melrovio.app

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import android.webkit.WebView
import com.melrovio.waitUntil
import com.zm.game.qmck.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reporting.ReportingServer

/**
 * Runs under Robolectric, so activities, views, dialogs and the main looper run on the JVM and
 * startActivity calls are recorded rather than carried out.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Drives LaunchActivity through create, start and resume with setup(), so its layout is
     * inflated and its click listeners are set before any assertion.
     */
    private fun launch() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
    /**
     * Takes the oldest intent recorded by startActivity on the application's shadow; each call
     * consumes one, so null means nothing more was started.
     */
    private fun next() = shadowOf(app).nextStartedActivity
    /**
     * Returns the view passed to setContentView, the first child of android.R.id.content; its id
     * tells the agreement layout (root_view) from the plain TextView that replaces it after
     * agreeing.
     */
    private fun content(a: Activity) = a.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)

    @Test
    fun firstLaunchAgreeThenLaterLaunchGoesStraightOn() {
        // Port 0 lets the server pick a free port; baseUrl carries that port into the property the
        // app reads for its reporting address, so the property must be set before launch and is
        // cleared in finally so later tests don't inherit it.
        val server = ReportingServer.start(0)
        System.setProperty("qmck.reporting.url", server.baseUrl())
        try {
            // A fresh launch with nothing agreed yet shows the agreement layout with the agree
            // button visible.
            val launcher = launch()
            assertEquals(R.id.root_view, content(launcher).id)
            assertTrue(launcher.findViewById<View>(R.id.agree).isShown)
            launcher.findViewById<View>(R.id.agree).performClick()
            assertEquals("加载中...", (content(launcher) as TextView).text)
            assertEquals(GameActivity::class.java.name, next().component!!.className)
            assertTrue(launcher.isFinishing)
            // The alive trace, and the registration that ZmManager.onLaunch follows up with.
            val paths = { server.actions().map { it.path.substringAfterLast('/') } }
            // The reports are sent asynchronously, so this polls first; the assertion repeats the
            // check with the list as its message, so a timeout shows what did arrive.
            waitUntil { paths().containsAll(listOf("alive", "register")) }
            assertTrue(paths().toString(), paths().containsAll(listOf("alive", "register")))

            // The agreement remembered from the first click makes this launch skip the agreement
            // layout and go straight to the loading text and GameActivity.
            val later = launch()
            assertEquals("加载中...", (content(later) as TextView).text)
            assertEquals(GameActivity::class.java.name, next().component!!.className)
            assertTrue(later.isFinishing)
        } finally {
            System.clearProperty("qmck.reporting.url")
            server.stop()
        }
    }

    @Test
    fun declineLeavesTheApp() {
        val launcher = launch()
        launcher.findViewById<View>(R.id.decline).performClick()
        assertTrue(launcher.isFinishing)
        // Declining starts no activity at all.
        assertNull(next())
        // Nothing was remembered: the next launch asks again.
        assertEquals(R.id.root_view, content(launch()).id)
    }

    @Test
    fun linksOpenProtocolActivityWhichNavigationBackAndKeysClose() {
        val launcher = launch()
        launcher.findViewById<View>(R.id.user_link).performClick()
        // This next() consumes the user link's intent, so the following next() returns the privacy
        // link's intent.
        assertTrue(next().getStringExtra("url")!!.endsWith("/user.html"))
        launcher.findViewById<View>(R.id.privacy_link).performClick()
        val intent = next()
        assertEquals(ProtocolActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("url")!!.endsWith("/secret.html"))
        assertFalse(launcher.isFinishing)

        // Three closers. The first is the toolbar's navigation button, found as the Toolbar's
        // first ImageButton child. The second is back. The third is an arbitrary key, A pressed
        // down.
        val closers = listOf<(ProtocolActivity) -> Unit>(
            { p -> val bar = p.findViewById<Toolbar>(R.id.toolbar)
                (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton }.performClick() },
            { p -> p.onBackPressed() },
            { p -> p.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)) },
        )
        for (close in closers) {
            // Each closer gets its own ProtocolActivity built from the same intent, because a
            // closed page stays finishing.
            val page = Robolectric.buildActivity(ProtocolActivity::class.java, intent).setup().get()
            // The WebView's shadow records its last loaded URL, which shows the page loads the url
            // extra unchanged.
            assertEquals(intent.getStringExtra("url"), shadowOf(page.findViewById<WebView>(R.id.content)).lastLoadedUrl)
            assertFalse(page.isFinishing)
            close(page)
            assertTrue(page.isFinishing)
        }
    }

    @Test
    fun protocolAlertCannotBeCancelledAndReportsTheChoice() {
        // Collects the boolean each button passes to the callback, in click order.
        val answers = mutableListOf<Boolean>()
        val dialog = ProtocolAlertDialogue.show(launch()) { _, yes -> answers += yes }
        assertTrue(dialog.isShowing)
        // Back on a dialog that can't be cancelled must leave it showing.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        dialog.findViewById<View>(R.id.confirm).performClick()
        dialog.findViewById<View>(R.id.cancel).performClick()
        // Confirm reports true and cancel reports false, in the order clicked.
        assertEquals(listOf(true, false), answers)
        // The buttons leave closing to the callback.
        assertTrue(dialog.isShowing)
    }
}
