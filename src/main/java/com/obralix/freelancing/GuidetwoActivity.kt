package com.obralix.freelancing

import androidx.appcompat.app.AppCompatActivity

// The second guide, started by GuideoneActivity's nextguide button.
class GuidetwoActivity : AppCompatActivity()
