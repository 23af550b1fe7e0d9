/*
 * Declares the cellular operation mode screen's contract. It lists the modes as checkable items,
 * takes refresh and select actions, and has effects to go back or to show a snackbar or toast,
 * each with a plain string.
 */
package com.fenletor.android.mezzo.mvi.mvi

import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem

sealed interface CellularOperationModeAction {
    object Refresh : CellularOperationModeAction
    /** [code] is the program-option value of the chosen mode. */
    class SelectMode(val code: Int) : CellularOperationModeAction
}

sealed interface CellularOperationModeEffect {
    object NavigateBack : CellularOperationModeEffect
    class ShowSnackbar(val message: String) : CellularOperationModeEffect
    class ShowToast(val message: String) : CellularOperationModeEffect
}

data class CellularOperationModeState(
    val items: List<SimpleCheckedItem>,
    val isRefreshing: Boolean,
)
