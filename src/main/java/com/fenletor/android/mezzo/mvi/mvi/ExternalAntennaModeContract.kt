/*
 * Messages of an external antenna mode screen: the view selects a mode by program-option code or
 * refreshes, gets back navigation or error effects, and renders checked items with a refresh flag.
 */
package com.fenletor.android.mezzo.mvi.mvi

import androidx.annotation.StringRes
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem

sealed interface ExternalAntennaModeAction {
    /** [code] is the program-option value of the chosen mode. */
    class SelectMode(val code: Int) : ExternalAntennaModeAction
    object Refresh : ExternalAntennaModeAction
}

sealed interface ExternalAntennaModeEffect {
    object NavigateBack : ExternalAntennaModeEffect
    class ShowError(@StringRes val messageRes: Int) : ExternalAntennaModeEffect
}

data class ExternalAntennaModeState(
    val items: List<SimpleCheckedItem>,
    val isRefreshing: Boolean,
)
