/*
 * Shows a timed loading screen, or skips it. schedule either fires the callback after a short
 * delay or adds a LoadingFragment to the given container. The fragment runs an 8-second
 * ValueAnimator from 0 to 100, and each frame updates the progress bar, the percent label and a
 * rotating author and motto pair. When the animation ends, dismiss removes the fragment and runs
 * the shared onFinished once. While adShowing is true the fragment stays up, until forceDismiss
 * clears the flag and retries dismissal.
 */
package com.melrovio.app

import ad.AdPoolFactory
import ad.AdViewFactory
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bravavik.android.activitytrack.GameActivityHolder
import com.bravavik.android.log.Logger
import com.bravavik.android.signer.ExpectedSigner
import com.bravavik.android.signer.SignerInfo
import com.melrovio.game.GameApp
import com.melrovio.zm.ZmTrace
import com.zm.game.qmck.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingFragment : Fragment() {

    companion object {


        /**
         * Shared across instances. schedule sets it, then the delayed coroutine or dismiss runs it
         * and nulls it. A second schedule call before that replaces the pending callback.
         */
        var onFinished: (()->Unit)? = null


        /**
         * Always true outside review. During review it is true only when SignerInfo.current()
         * differs from ExpectedSigner.value(). It picks the schedule path and also makes
         * refreshViews cancel the animation.
         */
        fun shouldLoadAd(): Boolean {
            return if (GameApp.isReviewing()) {
                SignerInfo.current() != ExpectedSigner.value()
            } else {
                true
            }
        }

        /**
         * When shouldLoadAd is true, no fragment is shown and the callback runs on the main thread
         * after 100 ms. Otherwise a new fragment is added to containerId in the holder's activity,
         * and the callback waits for dismiss.
         */
        fun schedule(containerId: Int, callback: (() -> Unit)?) {
            onFinished = callback
            if (shouldLoadAd()) {
                GlobalScope.launch(Dispatchers.Main) {
                    delay(100)
                    onFinished?.invoke()
                    onFinished = null
                }
            } else {
                val activity = GameActivityHolder.getActivity()
                val fragment = LoadingFragment()
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(containerId, fragment)
                    .commit()
            }
        }

    }

    private var displayDuration = 0L
    private var adContainer: FrameLayout? = null


    private val loadingDuration = 8000L
    /**
     * Each author and motto pair shows for 1.5 s, so an 8000 ms run gives raw indices 0 to 5 (8000
     * / 1500 = 5.33).
     */
    private val rotateInterval = 1500L

    private lateinit var authorView: TextView
    private lateinit var authors: List<String>

    private lateinit var mottoView: TextView
    private lateinit var mottos: List<String>

    /**
     * The float runs 0 to 100 so animatedPercent can use it directly as a whole percent.
     */
    private var animator: ValueAnimator = ValueAnimator.ofFloat(0f, 100f)

    private lateinit var progressBar: ProgressBar
    private lateinit var progressLabel: TextView


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.i("onCreateView")
        return inflater.inflate(R.layout.fragment_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.i("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        displayDuration = loadingDuration
        authorView = view.findViewById(R.id.author)
        authors = resources.getStringArray(R.array.loading_authors).toList()

        mottoView = view.findViewById(R.id.motto)
        mottos = resources.getStringArray(R.array.loading_mottos).toList()

        progressBar = view.findViewById(R.id.progressBar)
        progressLabel = view.findViewById(R.id.progressLabel)


        animator.duration = loadingDuration

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            // This is also reached after refreshViews calls cancel(), because ValueAnimator
            // notifies onAnimationEnd on cancel.
            override fun onAnimationEnd(animation: Animator?) {
                dismiss()

            }

            override fun onAnimationCancel(animation: Animator?) {

            }
        })

        // Every animation frame updates the views and rechecks shouldLoadAd.
        animator.addUpdateListener { refreshViews() }

        animator.start()

        ZmTrace.onTrace("scene_loading", emptyList())

        // loadAd runs after the animator starts, so a quick ad result still meets a running
        // animation in dismiss.
        loadAd()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The views are gone: the animation stops here without ending the screen through dismiss.
        animator.removeAllListeners()
        animator.cancel()
    }

    /**
     * While true, dismiss returns early, so the fragment outlives the animation. loadAd sets it
     * and forceDismiss clears it.
     */
    private var adShowing = false


    private val adPlacementId = "in_loading_chaping"

    /**
     * Does nothing when adContainer is null. The result is observed with the activity as lifecycle
     * owner. A null or failed result, or no ad from the pool, ends the screen at once; a loaded ad
     * ends it when closed.
     */
    private fun loadAd() {
        val container = adContainer
        if(container != null) {
            adShowing = true
            val request = AdViewFactory.requestAd(adPlacementId)
            request.observe(GameActivityHolder.getActivity()) {
                if (it == null || !it.success) {
                    forceDismiss()
                } else {
                    val ad = AdPoolFactory.loadAd(it, container)
                    if (ad == null) {
                        forceDismiss()
                    }else{
                        ad.onAdClose {
                            forceDismiss()
                        }
                    }
                }
            }
        }

    }

    /**
     * Truncates the value, so 42.7f shows as 42.
     */
    private val animatedPercent: Int
        get() {
            return (animator.animatedValue as Float).toInt()
        }

    /**
     * For example, 4000 ms of play gives 4000 / 1500 = 2. authors must be non-empty, and mottos
     * needs at least authors.size entries because it uses the same index.
     */
    private fun getRotationIndex(): Int {
        val rawIndex = (animator.currentPlayTime / rotateInterval).toInt()
        return rawIndex % authors.size
    }

    /**
     * Both the animation and any ad must be finished. commitAllowingStateLoss avoids a throw if
     * the activity state is already saved. With no activity, the callback still fires.
     */
    private fun dismiss() {
        if (animator.isRunning) {
            return
        }

        if (adShowing) {
            return;
        }

        activity?.supportFragmentManager?.beginTransaction()?.remove(this)
            ?.commitAllowingStateLoss()
        onFinished?.invoke()
        onFinished = null
    }

    private fun forceDismiss() {
        adShowing = false
        dismiss()
    }


    /**
     * When shouldLoadAd is true and no ad is up, the first frame cancels the animation, which
     * leads through onAnimationEnd to dismiss.
     */
    private fun refreshViews() {
        if(shouldLoadAd() && !adShowing) {
            animator.cancel()
            return
        }

        progressBar.progress = animatedPercent
        // loading_progress is a format string that receives the whole percent.
        val progress = String.format(resources.getString(R.string.loading_progress), animatedPercent)
        progressLabel.text = progress

        authorView.text = authors[getRotationIndex()]
        mottoView.text = mottos[getRotationIndex()]
    }
}
