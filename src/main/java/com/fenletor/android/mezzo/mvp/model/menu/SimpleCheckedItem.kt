package com.fenletor.android.mezzo.mvp.model.menu

import androidx.annotation.StringRes

/** One row of a single-choice settings list: the option's code, its name and whether it is the current one. */
data class SimpleCheckedItem(
    val code: Int,
    @StringRes val name: Int,
    val isChecked: Boolean = false,
    @StringRes val subTitle: Int? = null,
)
