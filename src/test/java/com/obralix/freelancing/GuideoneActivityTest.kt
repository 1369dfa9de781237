/*
 * Robolectric tests that drive GuideoneActivity through its buttons and check its tips, toasts,
 * click sound, ads and portal link, plus the util helpers. Each test gets an activity started from
 * the app's launch intent, and reads its private binding, tip array and interstitial ad by
 * reflection. Time moves only when a test idles the main looper, which steps through posted ad
 * loads, retry delays and sound completion. The ad's fill flag and checked are shared state, so
 * reset sets them back to true and 0 after every test.
 */
package com.obralix.freelancing

import android.content.ActivityNotFoundException
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.firebase.database.FirebaseDatabase
import com.obralix.freelancing.databinding.ActivityGuideoneBinding
import com.obralix.freelancing.util.checked
import com.obralix.freelancing.util.custom_tab
import com.obralix.freelancing.util.launchUri
import com.obralix.freelancing.util.showToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GuideoneActivityTest {
    /**
     * Asserting the launcher component first means every test here fails if another activity
     * becomes the entry point; setup() then takes the activity through create, start and resume.
     */
    private val activity = RuntimeEnvironment.getApplication().run {
        val intent = packageManager.getLaunchIntentForPackage(packageName)!!
        assertEquals(GuideoneActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(GuideoneActivity::class.java, intent).setup().get()
    }
    /**
     * These reads depend on activity being set first, which Kotlin's top-to-bottom property order
     * gives; moved above it, the reflective get would fail.
     */
    private val binding = field("binding") as ActivityGuideoneBinding
    private val tips = field("tipsarr") as Array<*>
    private val ad = field("interstitialAd") as MaxInterstitialAd

    private fun field(name: String) =
        GuideoneActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(activity)

    private fun tip() = binding.textview.text.toString()

    /**
     * Advances the main looper's clock by millis and runs every task due by then, so delayed
     * retries fire at exact, checkable moments.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @After
    fun reset() {
        MaxInterstitialAd.fill = true
        checked = 0
    }

    @Test
    fun startShowsFirstTipAndNativeAd() {
        assertEquals(tips[0], tip())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.nightMode)
        // The native ad loader posts its load, so one MaxNativeAdView child here shows that the
        // load ran during setup and its view was added.
        val container = activity.findViewById<FrameLayout>(R.id.native_ad_layout)
        assertEquals(1, container.childCount)
        assertTrue(container.getChildAt(0) is MaxNativeAdView)
    }

    @Test
    fun tipsEndsAndNextGuide() {
        // On the first tip back only warns; three nexts reach index 3 with nextguide still hidden,
        // and a fourth is refused with the last-tip toast and reveals nextguide.
        binding.back.performClick()
        assertEquals("You are already on the first tip", ShadowToast.getTextOfLatestToast())
        repeat(3) { binding.next.performClick() }
        assertEquals(tips[3], tip())
        assertEquals(View.INVISIBLE, binding.nextguide.visibility)
        binding.next.performClick()
        assertEquals("You reached the last tip!! Try agin later", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, binding.nextguide.visibility)
        binding.nextguide.performClick()
        val started = shadowOf(activity).nextStartedActivity.component!!.className
        assertEquals(GuidetwoActivity::class.java.name, started)
        // Stepping back from the end hides nextguide again.
        binding.back.performClick()
        assertEquals(tips[2], tip())
        assertEquals(View.INVISIBLE, binding.nextguide.visibility)
    }

    @Test
    fun everyButtonClicksUnlessCheckedIsOne() {
        // The media info gives btnclick a 50 ms duration and no preparation delay, so every
        // started player completes within idleFor(50); the create listener records one shadow per
        // player made.
        val uri = Uri.parse("android.resource://${activity.packageName}/${R.raw.btnclick}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), ShadowMediaPlayer.MediaInfo(50, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        for (button in listOf(binding.next, binding.back, binding.nextguide, binding.portal)) button.performClick()
        assertEquals(4, players.count { it.state == ShadowMediaPlayer.State.STARTED })
        idleFor(50)
        // END means each player was released after it completed.
        assertEquals(4, players.count { it.state == ShadowMediaPlayer.State.END })
        checked = 1
        // With checked at 1 a click makes no player, so the count stays at 4.
        binding.next.performClick()
        assertEquals(4, players.size)
    }

    // Shows the ready ad; the load that its closing starts fails.
    private fun showWithoutFill() {
        MaxInterstitialAd.fill = false
        binding.portal.performClick()
        // Runs the load posted when the ad closed while fill is still false, so that load fails
        // and schedules a retry.
        idleFor(0)
        MaxInterstitialAd.fill = true
    }

    private fun assertReadyAfter(millis: Long) {
        // Checking one millisecond before and then at millis pins the retry to exactly that delay.
        idleFor(millis - 1)
        assertEquals(false, ad.isReady)
        idleFor(1)
        assertEquals(true, ad.isReady)
    }

    @Test
    fun interstitialRetriesAndLoadsTheNext() {
        MaxInterstitialAd.fill = false
        // The ad loaded during setup is shown and its reload fails; the retry 2000 ms later fails
        // too, and the next one comes 4000 ms after that, so the delay doubles.
        binding.portal.performClick()
        idleFor(2000) // the first try again fails too
        MaxInterstitialAd.fill = true
        assertReadyAfter(4000)
        showWithoutFill() // attempts were reset by the load
        assertReadyAfter(2000)
        showWithoutFill()
        // A display failure reloads at once instead of waiting for the 2000 ms retry still
        // pending.
        activity.onAdDisplayFailed(null, null)
        idleFor(0)
        assertEquals(true, ad.isReady)
    }

    @Test
    fun portalOpensLatestNonEmptyUrlAndShowsAd() {
        val url = FirebaseDatabase.getInstance().reference.child("url")
        val one = "https://one.example/"
        val two = "https://two.example/"
        // Each setValue reaches the activity's url listener straight away; an empty value leaves
        // the last non-empty url in use, so the third click still opens two.
        for ((value, opened) in listOf(one to one, two to two, "" to two)) {
            url.setValue(value)
            binding.portal.performClick()
            assertEquals(Uri.parse(opened), shadowOf(activity).nextStartedActivity.data)
        }
        // Every click showed the ad, and the reload it posted has not run because the looper was
        // never idled.
        assertEquals(false, ad.isReady)
    }

    // util/Checked.kt, on a device where only a browser can open a link.
    private val link = Uri.parse("https://one.example/")
    private val started = mutableListOf<Intent>()
    /**
     * Refuses any intent that demands a non-browser app and records the rest; it shares the
     * activity's package manager, so a package installed later is visible through it.
     */
    private val browserOnly = object : ContextWrapper(activity) {
        override fun startActivity(intent: Intent) {
            if (intent.flags and Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER != 0) throw ActivityNotFoundException()
            started += intent
        }
    }

    @Test
    fun launchUriAsksANativeAppThenACustomTab() {
        // On the plain activity the first intent carries FLAG_ACTIVITY_REQUIRE_NON_BROWSER; when
        // browserOnly refuses it, exactly one further intent is started, with the link and no
        // package.
        launchUri(activity, link.toString())
        val native = shadowOf(activity).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
        assertEquals(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER, native)
        launchUri(browserOnly, link.toString())
        assertEquals(listOf(link to null), started.map { it.data to it.`package` })
    }

    @Test
    fun customTabOpensOnlyInChrome() {
        // With no com.android.chrome package installed, custom_tab returns false and starts
        // nothing; once Chrome is installed, the tab targets it and carries purple_700 as its
        // toolbar color.
        assertEquals(false, custom_tab(link.toString(), browserOnly))
        assertEquals(0, started.size)
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.chrome" })
        assertEquals(true, custom_tab(link.toString(), browserOnly))
        assertEquals(listOf(link to "com.android.chrome"), started.map { it.data to it.`package` })
        assertEquals(activity.getColor(R.color.purple_700), started[0].getIntExtra("toolbar_color", 0))
    }

    @Test
    fun showToastWarnsOfTheNetwork() {
        showToast(activity)
        assertEquals("Network Instable !! Kindly check your network connectivity", ShadowToast.getTextOfLatestToast())
    }
}
