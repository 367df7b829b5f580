/*
 * Activity tracking, the SharedPreferences ANR fix and the launcher badge: ActivityStack
 * follows a manifest activity's create, resume, pause and destroy once AppApplication has attached
 * itself, and the resumed activity's WebView is resumed; an older activity's destroy pops its own
 * record; the pause-timeout rule; on API 35 the ANR
 * fix leaves ActivityThread's handler alone and HHandlerCallBack lets every message through; a
 * missing badge provider is logged.
 */
package com.bravavik.android.activitytrack

import android.app.ActivityThread
import android.content.Intent
import android.os.Handler
import android.os.Message
import com.king.qmck.ui.WebActivity
import com.king.qmck.ui.aboutus.AboutUsActivity
import com.melrovio.zm.spanr.HHandlerCallBack
import com.melrovio.zm.spanr.SpAnrHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * Robolectric tests that check ActivityStack, SpAnrHelper, HHandlerCallBack and BadgeUpdater
 * through the messages they log under the "qmck" tag and the answers they return. Before every
 * test, emptyStack clears ActivityStack's private list and the captured log, so each test starts
 * with no records and no earlier messages. The activity tests start nothing themselves: the stack
 * fills only through the lifecycle callbacks the application has registered. The pause test needs
 * its package instrumented, so that advancing the shadow clock also moves the time ActivityStack
 * reads.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    /**
     * Messages are returned in the order they were logged, so a test can compare an exact
     * sequence.
     */
    private fun logs() = ShadowLog.getLogsForTag("qmck").map { it.msg }

    @Before
    fun emptyStack() {
        // ActivityStack is an object, so its list lives as long as the class stays loaded;
        // reaching the private field by reflection and clearing it keeps records left by an
        // earlier test from changing isEmpty or hasResumedActivity here.
        val stack = ActivityStack::class.java.getDeclaredField("stack").apply { isAccessible = true }
        (stack.get(ActivityStack) as MutableList<*>).clear()
        ShadowLog.clear()
    }

    @Test
    fun stackFollowsAnActivity() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WebActivity::class.java).putExtra("url", "about:blank")
        // Only create() runs here, so the activity is pushed but not yet resumed: the check below
        // needs the stack to be non-empty with no resumed activity.
        val controller = Robolectric.buildActivity(WebActivity::class.java, intent).create()
        val name = controller.get().componentName
        assertFalse(ActivityStack.isEmpty() || ActivityStack.hasResumedActivity())
        controller.start().resume()
        assertTrue(ActivityStack.hasResumedActivity())
        // Resuming the activity must also have called onResume on its binding's WebView.
        assertTrue(shadowOf(controller.get().mViewBinding.webView).wasOnResumeCalled())
        controller.pause()
        assertFalse(ActivityStack.hasResumedActivity())
        controller.stop().destroy()
        assertTrue(ActivityStack.isEmpty())
        // Only lines ending in this component name are kept, so logs from other activities don't
        // matter, while the four steps must appear in exactly this order, each as "step -
        // activity(name)".
        assertEquals(listOf("push", "resume", "pause", "pop").map { "$it - activity($name)" }, logs().filter { it.endsWith("($name)") })
    }

    @Test
    fun destroyingAnOlderActivityPopsItsOwnRecord() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WebActivity::class.java).putExtra("url", "about:blank")
        // setup() takes each activity up to resumed, and the newer one is built second, so it is
        // on top when the older one is destroyed.
        val older = Robolectric.buildActivity(WebActivity::class.java, intent).setup()
        val newer = Robolectric.buildActivity(AboutUsActivity::class.java).setup()
        older.pause().stop().destroy()
        assertTrue("pop - activity(${older.get().componentName})" in logs())
        // After the older activity is destroyed, the newer one still counts as resumed, so the pop
        // removed the older record and not the top one.
        assertTrue(ActivityStack.hasResumedActivity())
        newer.pause()
        assertTrue("pause - activity(${newer.get().componentName})" in logs())
        assertFalse(ActivityStack.hasResumedActivity())
    }

    // Instrumenting the package lets Robolectric's clock answer ActivityStack's currentTimeMillis.
    @Test
    @Config(instrumentedPackages = ["com.bravavik.android.activitytrack"])
    fun pauseIsClearedOnlyAfterTenSeconds() {
        // The pause is recorded at t; at t+5 s clearPauseTime logs nothing, and at t+10 s it logs
        // "onResume" once; the second call right after adds nothing, so the count is exactly 1.
        ActivityStack.recordPause()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        ActivityStack.clearPauseTime()
        assertFalse("onResume" in logs())
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        ActivityStack.clearPauseTime()
        ActivityStack.clearPauseTime()
        assertEquals(1, logs().count { it == "onResume" })
    }

    @Test
    fun spAnrFixOnApi35() {
        // mH and mCallback are private framework fields; the callback is read before and after
        // tryToClearSPWaitLock and must be the very same object, so nothing is installed in this
        // environment.
        val handler = ActivityThread::class.java.getDeclaredField("mH").apply { isAccessible = true }
            .get(ActivityThread.currentActivityThread())
        val callback = Handler::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        val before = callback.get(handler)
        SpAnrHelper.tryToClearSPWaitLock()
        assertSame(before, callback.get(handler))
        // handleMessage must return false for every listed code, 0 included, so the hook never
        // consumes a message and the handler's own handling still runs.
        val hook = HHandlerCallBack()
        for (what in listOf(101, 102, 103, 104, 115, 116, 137, 0, 159)) {
            assertFalse(hook.handleMessage(Message.obtain(null, what)))
        }
    }

    @Test
    fun badgeWithoutProviderIsLogged() {
        BadgeUpdater.updateBadge(RuntimeEnvironment.getApplication(), 3)
        // The whole captured log must be just "hw - 3", so updateBadge with 3 logs one line and
        // nothing else under the tag.
        assertEquals(listOf("hw - 3"), logs())
    }
}
