// Stand-in for AppLovin MAX's interstitial ad (an ad service, not rebuilt): shown, it closes at once;
// while `fill` is false there is no ad to fill and loads fail.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * The activity argument is ignored here, whereas AppLovin's interstitial uses it to present the ad
 * full screen.
 */
class MaxInterstitialAd(private val adUnitId: String, activity: Activity) {
    private var listener: MaxAdListener? = null
    private var ad: MaxAd? = null
    val isReady get() = ad != null

    fun setListener(listener: MaxAdListener) { this.listener = listener }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (fill) MaxAd().let { ad = it; listener?.onAdLoaded(it) }
            else listener?.onAdLoadFailed(adUnitId, MaxError())
        }
    }

    /**
     * Displayed and hidden both arrive within this call, whereas AppLovin reports hidden only when
     * the user closes the full-screen ad.
     */
    fun showAd() {
        val shown = ad ?: return
        ad = null
        listener?.onAdDisplayed(shown)
        listener?.onAdHidden(shown)
    }

    companion object {
        var fill = true
    }
}
