/*
 * Inflates activity_guideone with no parent and looks up the five views that GuideoneActivity
 * drives, once, when the binding is built. Each findViewById result goes into a non-null property,
 * so a missing id makes inflate throw a NullPointerException at once rather than later.
 */
package com.obralix.freelancing.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.obralix.freelancing.R

// View binding for activity_guideone.xml, written by hand: only the views that GuideoneActivity uses.
class ActivityGuideoneBinding private constructor(val root: View) {
    val textview: TextView = root.findViewById(R.id.textview)
    val back: Button = root.findViewById(R.id.back)
    val next: Button = root.findViewById(R.id.next)
    val nextguide: Button = root.findViewById(R.id.nextguide)
    val portal: Button = root.findViewById(R.id.portal)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityGuideoneBinding(inflater.inflate(R.layout.activity_guideone, null))
    }
}
