// Stand-in for AndroidX core's ContextCompat, which is not served here.
package androidx.core.content

import android.content.Context

object ContextCompat {
    fun getColor(context: Context, id: Int) = context.getColor(id)
}
