/*
 * Plays a click sound and opens links for UI code, with the sound gated by the shared top-level
 * checked flag. launchUri picks a route by API level. On Android 11 and later it asks for a
 * non-browser app. Below that it tries a tinted Chrome custom tab. Each route returns whether it
 * started an activity, and if neither did, launchUri opens an untinted custom tab in whatever
 * browser the system offers.
 */
package com.obralix.freelancing.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.obralix.freelancing.R

//0 mean enable music
var checked:Int=0


//launch uri in a native (non-browser) app, returns false if none can handle it
@RequiresApi(Build.VERSION_CODES.R)
fun launchNativeApi30(context: Context, uri: String):Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER
        )

    // FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes startActivity throw ActivityNotFoundException when
    // only browsers could handle the URI, and that is what sends false back to launchUri.
    return try {
        context.startActivity(intent)
        true
    } catch (ex: ActivityNotFoundException) {

        false
    }

}
fun playmusic(context: Context){

    // Any value other than 1 plays the sound, so only 1 mutes it.
    if (checked!=1) {

        val player = MediaPlayer.create(context, R.raw.btnclick)
        // Each click creates a new player, which is released once its sound finishes.
        player?.setOnCompletionListener { it.release() }
        player?.start()


    }
}

fun launchUri(context:Context, uri:String){
    var handled = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
    {
        handled = launchNativeApi30(context, uri);
    } else
    {
        handled = custom_tab(uri, context);
    }

    // Reached when no native app matched on API 30+, or below it without Chrome, so the link
    // opens in a default custom tab instead.
    if (!handled)
    {
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(uri));
    }
}

fun custom_tab(url:String,context: Context): Boolean {

    //setting up chrome custom tabs
    val builder = CustomTabsIntent.Builder()
    builder.setDefaultColorSchemeParams(
        CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.purple_700))
            .build()
    )
    builder.setShowTitle(true)
    builder.setInstantAppsEnabled(true)
    val customTabsIntent = builder.build()
    // Without Chrome installed the tab is not launched here, and false hands the link to the
    // caller's fallback.
    if(context.isPackageInstalled("com.android.chrome")){
        customTabsIntent.intent.setPackage("com.android.chrome")
        customTabsIntent.launchUrl(context, Uri.parse(url) )
        return true
        }
    return false
}


// check if a package is installed.
fun Context.isPackageInstalled(packageName: String): Boolean {
    return try {
        // Only whether this lookup throws matters; the returned info is ignored.
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {

        false
    }
}

fun showToast(context: Context){
    Toast.makeText(context,"Network Instable !! Kindly check your network connectivity",Toast.LENGTH_SHORT)
        .show()
}
