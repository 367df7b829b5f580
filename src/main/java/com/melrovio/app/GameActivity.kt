/*
 * Hosts the Cocos2d-x game in a stack of frame layers and, when it is the task's root activity,
 * sets up the views, ads, SDKs and a launcher event listener. onCreate builds the views first,
 * then loads ads, registers the listener and shows a loading fragment whose callback either hands
 * over to the review flow or starts the engine. The entered flag is shared state that onEnter sets
 * and that gates every event forwarded through GameEvent. Until it is set, channel, risk,
 * announcement and key events are only logged and dropped, not queued. The notification built by
 * announce reopens this activity, or hands the tap to onNewIntent when it is on top, and either
 * routes it back into onAnnounce.
 */
package com.melrovio.app

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.gyf.immersionbar.BarHide
import com.bravavik.android.activitytrack.GameActivityHolder
import com.bravavik.android.events.LauncherEventListener
import com.gyf.immersionbar.ImmersionBar
import com.bravavik.android.launcher.LaunchTracker
import com.bravavik.android.log.Logger
import com.bravavik.android.review.ReviewLauncher
import com.melrovio.ad.AdManager
import com.melrovio.game.GameApp
import com.melrovio.game.GameEvent
import com.melrovio.sdk.Antian
import com.melrovio.sdk.Risk
import com.melrovio.sdk.Wx
import com.melrovio.zm.ZmTrace
import com.melrovio.zm.notification.NotificationApiCompat
import com.zm.game.qmck.R
import com.zm.sdk.launcher.events.EventCenter
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxGLSurfaceView

class GameActivity : Cocos2dxActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GameActivity::class.java))
        }
    }

    /**
     * setupViews fills in these lateinit layers. Reading one before then, or on an instance that
     * returned early from onCreate, throws.
     */
    lateinit var root: FrameLayout
    lateinit var gameLayer: FrameLayout
    lateinit var loadingLayer: FrameLayout
    lateinit var splashLayer: FrameLayout
    lateinit var adLayer: RelativeLayout
    lateinit var antiaddictionlogo: ImageView

    /**
     * Set to true only in onEnter and never reset, so no event reaches the game before it has
     * entered.
     */
    private var entered = false
    /**
     * Kept so onDestroy can unregister the same instance. It stays null when onCreate returned
     * early.
     */
    private var listener : LauncherEventListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A second instance that is not the task root, such as one opened from the notification,
        // forwards the announcement to the activity stored in GameActivityHolder and skips all
        // setup.
        if (!isTaskRoot) {
            if (intent.action == "announcement") {
                GameActivityHolder.getActivity().onAnnounce()
            }
            return
        }

        Logger.i("onCreate")
        GameActivityHolder.setActivity(this)
        // setupViews must run before setupAds, because setupAds reads the lateinit adLayer.
        setupViews()
        setupAds()
        org.cocos2dx.lib.Utils.setActivity(this)
        org.cocos2dx.lib.Utils.hideVirtualButton()
        Antian.initialize()
        Wx.initialize()
        Risk.initialize()
        preInit()
        ImmersionBar.with(this, false).init()
        // The anonymous listener reads entered, so it keeps a reference to this activity until
        // onDestroy unregisters it.
        listener = object : LauncherEventListener {
            override fun onUpdateChannel(oldChannel: String, newChannel: String) {
                super.onUpdateChannel(oldChannel, newChannel)
                Logger.i("onUpdateChannel - $oldChannel => $newChannel")
                if (!entered) {
                    return
                }
                // Example: when the channel changes from one value to another, qid is emitted with
                // 0 and the new channel name, and the old name is only logged.
                GameEvent.emit("qid", 0, newChannel)
            }

            override fun onUdiCreated(smid: String) {
                super.onUdiCreated(smid)
                Logger.i("onUdiCreated - $smid")
            }

            override fun onRValueChanged(rValue: Float) {
                super.onRValueChanged(rValue)
                Logger.i("onRValueChanged - $rValue")
                if (!entered) {
                    return
                }
                GameEvent.emit("risk", 0)
            }

        }.also {
            EventCenter.register(it)
        }
        // The engine does not start until this callback runs. It then either hands over to the
        // review flow and finishes, or calls init.
        LoadingFragment.schedule(loadingLayer.id) {
            ZmTrace.onOnlineByR()
            if (GameApp.isReviewing()) {
                // Under review: hand over to the review flow instead of starting the game
                ReviewLauncher.launch(this)
                finish()
            } else {
                init()
            }
        }
    }

    private fun setupAds() {
        val bannerAd = findViewById<RelativeLayout>(R.id.bannerContainerAd)
        val bannerFrame = findViewById<ViewGroup>(R.id.bannerFrameAd)
        AdManager.loadBanner(bannerAd, bannerFrame)

        val containerAd = findViewById<RelativeLayout>(R.id.containerAd)
        val frameAd = findViewById<ViewGroup>(R.id.frameAd)
        AdManager.loadDialogue(containerAd, frameAd)
        // Interstitial, reward and splash ads all share adLayer, and the splash ad is placed in
        // splashContainer inside it.
        AdManager.loadInterstitial(adLayer)
        AdManager.loadReward(adLayer)
        val container = adLayer.findViewById<ViewGroup>(R.id.splashContainer)
        AdManager.loadSplash(container)
    }

    private fun setupViews() {
        setContentView(R.layout.app_activity)
        root = findViewById(R.id.root)

        gameLayer = findViewById(R.id.gameLayer)
        // Pointing the engine's frame layout at gameLayer makes the base class put its views into
        // this layer.
        mFrameLayout = gameLayer

        splashLayer = findViewById(R.id.splashLayer)
        // The splash layer covers the game until onEnter hides it.
        splashLayer.visibility = View.VISIBLE

        adLayer = findViewById(R.id.adLayer)


        loadingLayer = findViewById(R.id.loadingLayer)

        antiaddictionlogo = findViewById(R.id.antiaddiction_logo)
        // INVISIBLE hides the logo but keeps its space in the layout.
        antiaddictionlogo.visibility = View.INVISIBLE

    }


    override fun onCreateView(): Cocos2dxGLSurfaceView {
        val glSurfaceView = Cocos2dxGLSurfaceView(this)
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8)
        return glSurfaceView
    }

    fun announce() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(applicationContext, GameActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // onCreate checks for this action on a non-root instance, and onNewIntent when this one
        // is on top, and each forwards the tap to onAnnounce.
        intent.setAction("announcement")
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, 0)
        // The notification is ongoing, is not auto-cancelled and alerts only once, so tapping it
        // leaves it in place.
        val notificationCompat: NotificationApiCompat = NotificationApiCompat.Builder(applicationContext, notificationManager, "kxyd_channel_red", getString(R.string.app_name), R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.notification_1))
            .setAutoCancel(false)
            .setContentIntent(pendingIntent).setCategory()
            .setTicker(getString(R.string.app_name))
            .setOngoing(true)
            .setPriority(Notification.PRIORITY_MIN)
            .setColor()
            .setOnlyAlertOnce(true)
            .setContent().builder()
        // Posted with id 1 and a large icon decoded from the notification_1 drawable.
        notificationCompat.updateNotification(1,
            BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.notification_1))
    }

    // A tap while this activity is on top of its task arrives here, because of
    // FLAG_ACTIVITY_SINGLE_TOP.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.action == "announcement") {
            onAnnounce()
        }
    }

    fun onAnnounce() {
        Logger.i("onAnnounce")
        // The game event needs entered, but the savegame trace below is recorded on every call.
        if (entered) {
            GameEvent.emit("announce", 0)
        }
        ZmTrace.onTraceOnCore("savegame", emptyList())
    }

    fun onEnter() {
        Logger.i("onEnter")
        entered = true
        // From here on, the listener callbacks and key handlers forward events to the game.
        splashLayer.visibility = View.GONE
    }

    fun onEnterMain() {
        LaunchTracker.onEnterMain(500)
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.d("keydown:$keyCode")
        if (entered) {
            // Example: the back key, code 4, emits "keydown:4" with 4 as its argument.
            GameEvent.emit("keydown:$keyCode", keyCode)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.d("keyup:$keyCode")
        if (entered) {
            GameEvent.emit("keyup:$keyCode", keyCode)
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        ZmTrace.onHotPause()
    }

    override fun onResume() {
        super.onResume()
        ZmTrace.onHotResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering drops EventCenter's reference to the listener, which captures this
        // destroyed activity.
        listener?.let {
            EventCenter.unregister(it)
        }
        listener = null
    }
}
