package com.fenletor.android.mezzo.utils

import androidx.annotation.StringRes

/**
 * Strings for code that holds no context; MezzoApplication sets the app's one.
 */
interface MezzoResourcesProvider {
    fun getString(@StringRes resId: Int, vararg args: Any): String
}
