/*
 * Shows the splash ad in a fragment added over the container held by AdManager.splash. launch()
 * adds a new fragment to the current activity. onViewCreated then does one of two things. If the
 * shared ad is already cleared, it removes the fragment at once. Otherwise it binds the ad to the
 * inflated container and registers a clear callback that drops AdManager.splash.ad and removes the
 * fragment. It then starts the progress thread and asks ZmAd to request the splash. The fragment
 * and ZmAd share one Ad object, so its view must be set before ZmAd.splash runs.
 */
package com.melrovio.app

import ad.view.ks.KsSplashHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.bravavik.android.activitytrack.GameActivityHolder
import com.bravavik.android.log.Logger
import com.melrovio.ad.AdManager
import com.melrovio.zm.ZmAd
import com.zm.game.qmck.R

class SplashAdFragment : Fragment() {

    companion object Launcher {

        /**
         * GameActivityHolder's activity must be set, and AdManager.splash.container must already be
         * in that activity's layout, because its id is the target of the add.
         */
        fun launch() {
            val activity = GameActivityHolder.getActivity()
            activity.supportFragmentManager.beginTransaction()
                .add(AdManager.splash.container.id, SplashAdFragment())
                .commit()
        }
    }

    var progress = 0

    var progressBar: ProgressBar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.i("onCreateView")
        return inflater.inflate(R.layout.splash_ad_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.i("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // AdManager.splash.ad must be assigned before launch is called; a null ad throws here.
        val ad = AdManager.splash.ad!!
        if (ad.cleared) {
            removeFromActivity()
            return
        }
        progressBar = view.findViewById(R.id.loadProgress)
        // load ad
        ad.view = view.findViewById(R.id.container)
        KsSplashHelper.wrapper(ad.view!!, childFragmentManager)
        ad.onClear {
            AdManager.splash.ad = null
            removeFromActivity()
        }
        startProgressAnimation()
        ZmAd.splash(AdManager.splash.ad!!)
    }

    fun removeFromActivity() {
        Logger.i("hide")
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    fun startProgressAnimation() {
        Logger.i("progressRun")
        object : Thread() {
            override fun run() {
                super.run()
                // The counter rises by one every 50 ms, so it reaches 200 after about 10 seconds.
                // Because progress is a field, a later call resumes from the stored value rather
                // than restarting.
                while (progress < 200) {
                    progressBar?.setProgress(progress++)
                    sleep(50)
                }
            }
        }.start()
    }
}
