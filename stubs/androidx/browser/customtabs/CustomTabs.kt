// Stand-in for AndroidX browser's custom tabs, which are not served here: a custom tab is an
// ACTION_VIEW intent that carries the tab's settings as extras.
package androidx.browser.customtabs

import android.content.Context
import android.content.Intent
import android.net.Uri

class CustomTabColorSchemeParams(val toolbarColor: Int?) {
    class Builder {
        private var toolbarColor: Int? = null
        fun setToolbarColor(color: Int) = apply { toolbarColor = color }
        fun build() = CustomTabColorSchemeParams(toolbarColor)
    }
}

class CustomTabsIntent(val intent: Intent) {
    fun launchUrl(context: Context, url: Uri) = context.startActivity(intent.setData(url))

    class Builder {
        private val intent = Intent(Intent.ACTION_VIEW)
        // Extras go under short keys of this stub's own, unlike the library, which uses namespaced
        // custom tabs extras and adds a session extra, so a browser sees this intent only as a
        // plain ACTION_VIEW.
        fun setDefaultColorSchemeParams(params: CustomTabColorSchemeParams) =
            apply { params.toolbarColor?.let { intent.putExtra("toolbar_color", it) } }
        fun setShowTitle(show: Boolean) = apply { intent.putExtra("show_title", show) }
        fun setInstantAppsEnabled(enabled: Boolean) = apply { intent.putExtra("instant_apps", enabled) }
        fun build() = CustomTabsIntent(intent)
    }
}
