package com.fenletor.android.mezzo.mvi.view.compose

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import com.fenletor.android.mezzo.mvi.mvi.CellularOperationModeState
import com.fenletor.android.mezzo.mvp.model.menu.SimpleCheckedItem
import com.fenletor.mezzo.sharedAndroidUI.compose.snakbar.MezzoSnackbar

/**
 * Each composable lambda is held as a property of this object, so it is built once and the same
 * instance is reused wherever it is passed.
 */
object ComposableSingletonsCellularOperationModeScreen {
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { snackbarData ->
        MezzoSnackbar(snackbarData = snackbarData)
    }

    /**
     * Fixed sample state with three items, only id 0 checked, and loading off. Titles borrow
     * platform strings, so no app resources are needed.
     */
    val screenLambda1: @Composable () -> Unit = {
        val state = CellularOperationModeState(
            items = listOf(
                SimpleCheckedItem(
                    id = 0,
                    titleResId = android.R.string.ok,
                    checked = true
                ),
                SimpleCheckedItem(
                    id = 1,
                    titleResId = android.R.string.cancel,
                    checked = false
                ),
                SimpleCheckedItem(
                    id = 2,
                    titleResId = android.R.string.copy,
                    checked = false
                )
            ),
            progress = false
        )
        val snackbarHostState = SnackbarHostState()
        CellularOperationModeScreen(
            state = state,
            snackbarHostState = snackbarHostState,
            onAction = {},
            onItemSelected = {}
        )
    }

    /**
     * Loading case with no items and progress on. Callbacks here and above are no-ops.
     */
    val screenLambda2: @Composable () -> Unit = {
        val state = CellularOperationModeState(
            items = emptyList(),
            progress = true
        )
        val snackbarHostState = SnackbarHostState()
        CellularOperationModeScreen(
            state = state,
            snackbarHostState = snackbarHostState,
            onAction = {},
            onItemSelected = {}
        )
    }
}
