/*
 * The app's start under Robolectric, its host here (README: `mvn -q test -Dtest=StartApp`). It
 * starts the reporting stand-in server, creates the application from the manifest, launches the
 * launcher activity as the launcher would, lets the main looper run, follows the activities that
 * get started (pausing, stopping and, once finished, destroying the one below), taps the views
 * named in -Dstart.tap (comma-separated id names), then prints the log and the texts of the screen
 * on top and saves it as target/screen.png.
 */
package com.melrovio.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import reporting.ReportingServer
import java.io.File
import java.net.URI
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<Activity>? = null
    private val top: Activity? get() = controller?.get()

    private fun idle() {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            val name = next.component?.className ?: app.packageManager.resolveActivity(next, 0)?.activityInfo?.name ?: break
            println("--- started $name")
            // As the system does: the one below pauses, the new one comes up, then the one below
            // stops, and is destroyed when it has finished.
            val below = controller?.pause()
            @Suppress("UNCHECKED_CAST")
            controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup()
            below?.stop()
            if (below != null && below.get().isFinishing) below.destroy()
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
        }
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun start() {
        val url = System.getProperty("qmck.reporting.url")
        val server = ReportingServer.start(url?.let { URI(it).port } ?: 0)
        if (url == null) System.setProperty("qmck.reporting.url", server.baseUrl())
        ShadowLog.getLogs().forEach { println("${it.type}/${it.tag}: ${it.msg}") }
        ShadowLog.stream = System.out
        try {
            val launch: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            println("--- launching ${launch.component?.className}")
            controller = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup()
            idle()
            System.getProperty("start.tap")?.split(",")?.filter { it.isNotBlank() }?.forEach { name ->
                val id = app.resources.getIdentifier(name.trim(), "id", app.packageName)
                val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
                val view = dialog?.findViewById<View>(id) ?: top?.findViewById(id)
                println("--- tap $name: ${if (view != null && view.performClick()) "done" else "not found"}")
                idle()
            }
            val activity = top!!
            println("--- screen on top: ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
            val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
            val shown = mutableListOf<String>()
            texts(dialog?.window?.decorView ?: activity.window.decorView, shown)
            shown.forEach { println("  | $it") }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("--- saved target/screen.png; reporting server received ${server.actions().size} action(s)")
        } finally {
            server.stop()
        }
    }
}
