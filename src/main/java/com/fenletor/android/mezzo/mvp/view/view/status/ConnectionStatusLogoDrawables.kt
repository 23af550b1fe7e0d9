package com.fenletor.android.mezzo.mvp.view.view.status

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.fenletor.android.mezzo.R
import com.fenletor.android.mezzo.databinding.ConnectionStatusLogoLayoutBinding

/** The logo shown while the hub is connecting. */
internal fun ConnectionStatusLogoLayoutBinding.gifDrawable(): Drawable =
    requireNotNull(ContextCompat.getDrawable(root.context, R.drawable.ness_logo_connecting))
