// Stand-in for the AppLovin MAX ads SDK (an ad service, not rebuilt): no network; loads finish on
// the main thread.
package com.applovin.mediation

/**
 * MaxAd and MaxError carry nothing here, unlike AppLovin's, which report the ad's network, revenue
 * and unit, and an error code and message.
 */
class MaxAd

class MaxError

interface MaxAdListener {
    fun onAdLoaded(maxAd: MaxAd)
    fun onAdLoadFailed(adUnitId: String?, error: MaxError?)
    fun onAdDisplayed(maxAd: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?)
    fun onAdHidden(maxAd: MaxAd)
    fun onAdClicked(maxAd: MaxAd)
}
