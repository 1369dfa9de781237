/*
 * Shows an Android screen that pages through four fixed tips with back and next buttons, reveals a
 * button to the next guide screen on the last tip, and opens a link read from Firebase together
 * with an interstitial ad. onCreate inflates the layout first, then starts the native and
 * interstitial ad loads and attaches the database listener before wiring the clicks. The link
 * field is written by the database listener and read by openPortal. The interstitial reloads
 * itself after a failed load, a failed display or being hidden.
 */
package com.obralix.freelancing

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.obralix.freelancing.databinding.ActivityGuideoneBinding
import com.obralix.freelancing.util.launchUri
import com.obralix.freelancing.util.playmusic
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class GuideoneActivity : AppCompatActivity(), MaxAdListener {

    private lateinit var binding: ActivityGuideoneBinding
    private lateinit var tipsarr: Array<String>
    /**
     * Kept as a Double so it can go straight into pow and min; a successful load resets it to
     * zero.
     */
    private var retryAttempt = 0.0
    private lateinit var interstitialAd: MaxInterstitialAd
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private var nativeAd: MaxAd? = null
    private val firebaseDatabase: FirebaseDatabase = FirebaseDatabase.getInstance()
    private val reference: DatabaseReference = firebaseDatabase.reference
    private val childReference: DatabaseReference = reference.child("url")
    /**
     * Holds a single space until the database delivers a non-empty value; openPortal uses whatever
     * value is current.
     */
    private var link = " "


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityGuideoneBinding.inflate(layoutInflater)

        // Must run before createNativeAd, which finds the ad container through the activity's
        // content view.
        setContentView(binding.root)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        createNativeAd()

        createInterstitialAd()

        followPortalLink()

        tipsarr = arrayOf(
            "The best app where you can find perfect Clue",
            "This app is just like a soccer game where you can connect to your friends",
            "All the players can connect to each other and play seamlessly",
            "Get your score better than any other to get a high chance to win"
        )
        // Captured by both button lambdas, so back and next move the same position.
        var index = 0
        binding.textview.text = tipsarr[index]

        binding.back.setOnClickListener {
            val currenttext = binding.textview.text.toString()
            playmusic(this)
            // The first-tip check compares the shown text rather than index, which keeps index
            // from going below zero as long as the tips differ.
            if (currenttext == tipsarr[0]) {
                Toast.makeText(this, "You are already on the first tip", Toast.LENGTH_SHORT).show()
            } else {
                index -= 1
                // Hides nextguide again, so it stays visible only while the last tip is shown.
                binding.nextguide.visibility = View.INVISIBLE
                binding.textview.text = tipsarr[index]
            }
        }
        binding.next.setOnClickListener {
            playmusic(this)
            val currenttext = binding.textview.text.toString()
            // With four tips, index 3 shows the last one; pressing next there reveals nextguide
            // instead of moving to index 4, which is out of range.
            if (currenttext == tipsarr[tipsarr.size - 1]) {

                binding.nextguide.visibility = View.VISIBLE
                Toast.makeText(this, "You reached the last tip!! Try agin later", Toast.LENGTH_SHORT).show()
            } else {
                index += 1
                binding.textview.text = tipsarr[index]
            }


        }
        binding.nextguide.setOnClickListener {
            playmusic(this)
            startActivity(Intent(this, GuidetwoActivity::class.java))
        }
        binding.portal.setOnClickListener {
            playmusic(this)
            openPortal()
        }

    }

    private fun openPortal() {

        launchUri(this, link)
        // The ad is shown only if one has finished loading; otherwise only the link is launched.
        if (interstitialAd.isReady) interstitialAd.showAd()
    }

    fun followPortalLink() {
        // The listener stays attached, so link follows every later change to "url". An empty
        // or missing value keeps the previous link.
        childReference.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val url = dataSnapshot.getValue(String::class.java)
                if (!url.isNullOrEmpty()) {
                    link = url
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    fun createInterstitialAd() {
        interstitialAd = MaxInterstitialAd(resources.getString(R.string.intrestial_ads), this)
        interstitialAd.setListener(this)
        interstitialAd.loadAd()
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        retryAttempt = 0.0
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        retryAttempt++
        val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, retryAttempt)).toLong())
        Handler().postDelayed({ interstitialAd.loadAd() }, delayMillis)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        interstitialAd.loadAd()
    }

    override fun onAdClicked(maxAd: MaxAd) {}
    override fun onAdDisplayed(maxAd: MaxAd) {}
    /**
     * Loads a fresh ad so the next portal tap can show one.
     */
    override fun onAdHidden(maxAd: MaxAd) {
        interstitialAd.loadAd()
    }

    fun createNativeAd() {
        val nativeAdContainer = findViewById<FrameLayout>(R.id.native_ad_layout)

        nativeAdLoader = MaxNativeAdLoader(resources.getString(R.string.nativ_ads), this)
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                // Destroys the ad held so far before keeping the new one, so at most one native ad
                // is held.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd)
                }

                nativeAd = ad

                // Clears the container so it holds only the latest ad view.
                nativeAdContainer.removeAllViews()
                nativeAdContainer.addView(nativeAdView)
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
            override fun onNativeAdClicked(ad: MaxAd) {}
        })
        nativeAdLoader.loadAd()

    }

    override fun onDestroy() {
        // Destroys the current native ad first, then the loader itself.
        nativeAd?.let { nativeAdLoader.destroy(it) }
        nativeAdLoader.destroy()
        super.onDestroy()
    }
}
