/*
 * Holds the state, actions and one-shot effects through which the errors screen and its view model
 * talk.
 */
package com.fenletor.mezzo.programOptions.screens.mezzoErrors

import com.fenletor.mezzo.programOptions.domain.model.MezzoError
import com.fenletor.mezzo.sharedAndroidUI.strings.UiText

/**
 * isInProgress starts true, so the screen shows progress until the first stored list arrives.
 */
data class MezzoErrorsScreenState(
    val isInProgress: Boolean = true,
    val errors: List<MezzoError> = emptyList(),
)

sealed class Action {
    data object RefreshErrors : Action()
}

sealed class SideEffect {
    data class Error(val message: UiText) : SideEffect()
}
