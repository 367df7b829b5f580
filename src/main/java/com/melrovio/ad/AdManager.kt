/*
 * Keeps one slot per ad type with the containers GameActivity gives it, and loads each slot's ad.
 * loadSplash makes the cold-start splash ad and launches SplashAdFragment over the splash
 * container; the other loads make their slot's ad at its position, with the given frame as its
 * view, and request it through ZmAd. A cleared ad leaves its slot.
 */
package com.melrovio.ad

import android.view.ViewGroup
import com.melrovio.app.SplashAdFragment
import com.melrovio.zm.ZmAd

object AdManager {

    class Slot(val type: AdType, val position: String) {
        lateinit var container: ViewGroup
        var ad: Ad? = null
    }

    val splash = Slot(AdType.SPLASH, ZmAd.COLD_SPLASH_POSITION)
    private val banner = Slot(AdType.BANNER, "in_banner_hengfu")
    private val dialogue = Slot(AdType.DIALOGUE, "in_dialog_chaping")
    private val interstitial = Slot(AdType.INTERSTITIAL, "in_chaping")
    private val reward = Slot(AdType.REWARD, "in_jili_shipin")

    fun loadSplash(container: ViewGroup) {
        splash.container = container
        splash.ad = Ad(splash.position, splash.type)
        SplashAdFragment.launch()
    }

    fun loadBanner(container: ViewGroup, frame: ViewGroup) = load(banner, container, frame)

    fun loadDialogue(container: ViewGroup, frame: ViewGroup) = load(dialogue, container, frame)

    fun loadInterstitial(layer: ViewGroup) = load(interstitial, layer, layer)

    fun loadReward(layer: ViewGroup) = load(reward, layer, layer)

    private fun load(slot: Slot, container: ViewGroup, frame: ViewGroup) {
        slot.container = container
        val ad = Ad(slot.position, slot.type)
        ad.view = frame
        ad.onClear { slot.ad = null }
        slot.ad = ad
        ZmAd.ad(ad)
    }
}
