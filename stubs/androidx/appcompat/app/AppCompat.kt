// Stand-in for AndroidX appcompat, which is not served here: a plain Activity, and the night mode kept.
package androidx.appcompat.app

open class AppCompatActivity : android.app.Activity()

object AppCompatDelegate {
    const val MODE_NIGHT_NO = 1
    var nightMode = -100
        private set

    /**
     * Only stores the mode here, unlike AppCompat, which also applies the new mode to activities
     * already running.
     */
    fun setDefaultNightMode(mode: Int) {
        nightMode = mode
    }
}
