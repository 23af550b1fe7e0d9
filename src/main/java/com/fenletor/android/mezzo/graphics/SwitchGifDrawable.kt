package com.fenletor.android.mezzo.graphics

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.fenletor.android.mezzo.R

/** The virtual switch's picture for the off or on state. */
fun getSwitchGifDrawable(isOff: Boolean, resources: Resources): Drawable =
    checkNotNull(ResourcesCompat.getDrawable(resources, if (isOff) R.drawable.switch_off else R.drawable.switch_on, null))
