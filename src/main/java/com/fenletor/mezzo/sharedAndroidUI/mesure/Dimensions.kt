package com.fenletor.mezzo.sharedAndroidUI.mesure

import android.content.res.Resources

/** This many dp in pixels at the screen's density, e.g. 10 dp is 30 px at density 3. */
fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
