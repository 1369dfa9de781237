// Stand-in for AppLovin MAX's native ads (an ad service, not rebuilt): a loaded ad is a view with
// the word "Ad".
package com.applovin.mediation.nativeAds

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/**
 * A TextView here, unlike AppLovin's MaxNativeAdView, a FrameLayout that holds the rendered native
 * ad's views.
 */
class MaxNativeAdView(context: Context) : TextView(context) {
    init { text = "Ad" }
}

open class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
}

class MaxNativeAdLoader(adUnitId: String, private val context: Context) {
    private var listener: MaxNativeAdListener? = null

    fun setNativeAdListener(listener: MaxNativeAdListener) { this.listener = listener }

    /**
     * Every load succeeds after one main-thread post, and the unit id is ignored, so
     * onNativeAdLoadFailed is never called here, unlike AppLovin, which requests an ad over the
     * network and can fail.
     */
    fun loadAd() {
        Handler(Looper.getMainLooper()).post { listener?.onNativeAdLoaded(MaxNativeAdView(context), MaxAd()) }
    }

    fun destroy(ad: MaxAd?) {} // nothing is held for an ad here
    fun destroy() { listener = null }
}
