/*
 * Requests ads from AdViewFactory and binds each result to the game's Ad, mapping show, reward and
 * close to ad.show, ad.reward and ad.hide. Splash ads go through splash, which watches the request
 * and switches to the main thread. Other types go through ad, which observes with the current
 * activity as owner. In both paths a cleared Ad ignores the result, a failed request reports
 * 500001 and a null loaded ad reports 500003.
 */
package com.melrovio.zm

import ad.AdPoolFactory
import ad.AdViewFactory
import ad.repository.AdConfigManager
import com.bravavik.android.activitytrack.GameActivityHolder
import com.bravavik.android.log.Logger
import com.melrovio.ad.Ad
import com.melrovio.ad.AdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ZmAd {

    const val COLD_SPLASH_POSITION = "in_lengqi_kaiping"

    fun prepare() {
        Logger.i("prepare")
        AdConfigManager.preLoadSSPConfig(COLD_SPLASH_POSITION)
    }

    fun preload() {
        AdViewFactory.preLoad()
    }

    fun splash(ad: Ad) {
        Logger.i("splash - position(%s)", ad.position)
        AdViewFactory.requestSplash(ad.position).watch {
            GlobalScope.launch(Dispatchers.Main) {
                if (ad.cleared) return@launch
                if (it?.success == true) {
                    ad.load()
                    // ad.view must already be set, as SplashAdFragment does before calling splash;
                    // a null view throws here.
                    val loadedAd = AdPoolFactory.loadAd(it, ad.view!!)
                    if (loadedAd == null) {
                        ad.error(500003)
                        return@launch
                    }
                    loadedAd.onAdShow { ad.show("0") }
                    loadedAd.onReward { ad.reward() }
                    loadedAd.onAdClose { ad.hide() }
                } else {
                    ad.error(500001)
                }
            }
        }
    }

    fun ad(ad: Ad) {
        if (ad.type == AdType.SPLASH) {
            splash(ad)
            return
        }
        Logger.i("ad - position(%s)", ad.position)
        AdViewFactory.requestAd(ad.position).observe(GameActivityHolder.getActivity()) {
            if (ad.cleared) return@observe
            if (it?.success == true) {
                ad.load()
                val loadedAd = AdPoolFactory.loadAd(it, ad.view!!)
                if (loadedAd == null) {
                    ad.error(500003)
                    return@observe
                }
                loadedAd.onAdShow2 {
                    // The show value is the callback map's "pr" entry, or "0" when the map or
                    // entry is null.
                    ad.show(it?.get("pr") ?: "0")
                }
                loadedAd.onReward { ad.reward() }
                loadedAd.onAdClose { ad.hide() }
            } else {
                ad.error(500001)
            }
        }
    }
}
