package com.fenletor.android.mezzo.utils.devices

import android.content.Context
import androidx.annotation.StringRes

/**
 * How long ago something happened, as a string resource and its format arguments.
 */
data class LocalDateTimeDiff(@StringRes val textId: Int, val args: List<String>) {
    constructor(@StringRes textId: Int, vararg args: String) : this(textId, args.toList())

    fun getStringDiff(context: Context): String = context.getString(textId, *args.toTypedArray())
}
