package com.fenletor.mezzo.sharedAndroidUI.strings

import android.content.Context
import androidx.annotation.StringRes

/**
 * Gives string resources to code without a Context (view models, use cases); Koin binds
 * [StringProviderImpl] in sharedUiModule.
 */
interface StringProvider {
    fun getString(@StringRes id: Int, vararg args: Any?): String
}

class StringProviderImpl(private val context: Context) : StringProvider {
    override fun getString(id: Int, vararg args: Any?): String = context.getString(id, *args)
}
